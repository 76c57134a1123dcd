package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState

class ForwardedPortImpl private constructor(
  override val targetPortNumber: Int,
  override val labels: Set<String>,
  override val configuration: PortConfiguration,
  override val presentation: PortPresentation,
) : ForwardedPort {
  @Volatile
  var isValid: Boolean = true

  override val counterpartPortNumber: Int?
    get() = when (configuration) {
      is PortConfiguration.PerClientTcpForwarding ->
        (configuration.serverSocketPortState as? ServerSocketPortState.Assigned)?.port
        ?: configuration.attributes.preferredPortNumber
      else -> null
    }

  override fun toString(): String = "ForwardedPort($targetPortNumber, ${configuration.javaClass.simpleName})"

  companion object {
    fun create(
      portNumber: Int,
      labels: Set<String>,
      configuration: PortConfiguration,
      presentation: PortPresentation,
    ): ForwardedPortImpl = ForwardedPortImpl(portNumber, labels.toSet(), configuration, presentation)
  }
}
