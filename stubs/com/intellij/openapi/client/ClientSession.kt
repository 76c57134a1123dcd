/* Stand-in for the host IDE platform: the session of one client, the local one or a remote one. */
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId

interface ClientSession {
  val clientId: ClientId

  val type: ClientType
    get() = if (clientId.isLocal) ClientType.LOCAL else ClientType.GUEST

  val isLocal: Boolean
    get() = type.isLocal

  val isController: Boolean
    get() = type.isController

  val isGuest: Boolean
    get() = type.isGuest

  val isRemote: Boolean
    get() = type.isRemote
}
