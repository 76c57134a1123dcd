package com.jetbrains.rd.platform.codeWithMe.portForwarding

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortAttributes

/**
 * Forwards ports between the host and one client: direct ports open a server socket on the client,
 * reversed ports open one on the host.
 */
interface PerClientPortForwardingManager : PortForwardingManager {
  companion object {
    fun getInstance(session: ClientAppSession): PerClientPortForwardingManager = session.service()
  }

  suspend fun tryForwardPort(
    portNumber: Int,
    portType: PortType,
    direction: PortDirectionType,
    labels: Set<String>,
    attributes: ServerSocketPortAttributes,
    presentation: PortPresentation.() -> Unit = {},
  ): PortForwardingResult
}
