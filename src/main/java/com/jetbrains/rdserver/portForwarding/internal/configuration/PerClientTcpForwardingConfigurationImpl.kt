package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortAttributes
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState

class PerClientTcpForwardingConfigurationImpl(
  override val attributes: ServerSocketPortAttributes,
) : PortConfiguration.PerClientTcpDirectForwarding {
  override val type: PortType = PortType.TCP

  @Volatile
  override var serverSocketPortState: ServerSocketPortState = ServerSocketPortState.NotAssigned
}
