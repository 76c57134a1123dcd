package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.application.EDT
import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortAttributes
import com.jetbrains.rd.util.reactive.AddRemove
import com.jetbrains.rdserver.core.protocolOrNull
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The ports forwarded for one client; forwarding needs the client's protocol. Listeners of [PerClientPortListener.TOPIC]
 * are told of the ports added and removed.
 */
class PerClientPortForwardingManagerImpl(private val session: ClientAppSession) : PortForwardingManagerImpl(), PerClientPortForwardingManager {
  init {
    portForwardingEnabled.value = session.protocolOrNull != null
    forwardedPorts.adviseAddRemove(serviceLifetime) { kind, _, port ->
      val publisher = application.messageBus.syncPublisher(PerClientPortListener.TOPIC)
      when (kind) {
        AddRemove.Add -> publisher.portAdded(session, port)
        AddRemove.Remove -> publisher.portRemoved(session, port)
      }
    }
  }

  override suspend fun tryForwardPort(
    portNumber: Int,
    portType: PortType,
    direction: PortDirectionType,
    labels: Set<String>,
    attributes: ServerSocketPortAttributes,
    presentation: PortPresentation.() -> Unit,
  ): PortForwardingResult {
    val portPresentation = PortPresentation().apply(presentation)
    return withContext(Dispatchers.EDT) {
      when (direction) {
        PortDirectionType.DIRECT ->
          createDirectPort(portNumber, PerClientTcpForwardingConfigurationImpl(attributes), portPresentation, labels)
        PortDirectionType.REVERSED ->
          createReversePort(portNumber, PerClientTcpReversedForwardingConfigurationImpl(attributes), portPresentation, labels)
      }
    }
  }
}
