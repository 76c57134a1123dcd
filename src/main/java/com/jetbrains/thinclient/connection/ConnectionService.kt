package com.jetbrains.thinclient.connection

import com.intellij.openapi.components.service
import com.jetbrains.thinclient.link.ConnectionFlowArguments
import com.jetbrains.thinclient.session.ConnectionSession
import com.jetbrains.thinclient.session.LinkFailure
import com.jetbrains.thinclient.session.LinkMessage

/**
 * Turns a link request into a session to run, or into the failure that ends it.
 */
class ConnectionService {
  fun connect(arguments: ConnectionFlowArguments): LinkMessage =
    try {
      ConnectionSession(arguments.userName, arguments.url)
    }
    catch (e: Throwable) {
      LinkFailure(e)
    }

  companion object {
    val instance: ConnectionService
      get() = service()
  }
}
