package com.jetbrains.thinclient.connection

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * Ties the client's application session to its protocol: when the protocol's lifetime ends, the session is disposed.
 */
class ConnectionCoordinator(
  lifetime: Lifetime,
  val session: ClientAppSession,
  val protocol: IProtocol,
  private val name: String,
) {
  init {
    lifetime.onTermination {
      LOG.info("$name: protocol ${protocol.name} ended, disposing the session of ${session.clientId.value}")
      session.dispose()
    }
  }

  private companion object {
    private val LOG = Logger.getInstance(ConnectionCoordinator::class.java)
  }
}
