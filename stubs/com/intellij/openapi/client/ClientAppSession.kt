/* Stand-in for the host IDE platform: the application-level session of one client (local or remote). */
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.ComponentManager

interface ClientAppSession : ClientSession, ComponentManager {
  override val clientId: ClientId

  /** The sessions of this client in the open projects. */
  val projectSessions: List<ClientProjectSession>
    get() = ClientSessionsManager.getInstance().sessions.filterIsInstance<ClientProjectSession>().filter { it.appSession === this }
}
