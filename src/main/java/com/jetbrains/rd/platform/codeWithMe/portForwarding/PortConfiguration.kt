package com.jetbrains.rd.platform.codeWithMe.portForwarding

import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortAttributes
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState

interface PortConfiguration {
  interface UrlExposure : PortConfiguration {
    val exposedUrl: String
  }

  interface TcpForwarding : PortConfiguration {
    val type: PortType
  }

  interface GlobalTcpForwarding : TcpForwarding

  interface PerClientTcpForwarding : TcpForwarding {
    val attributes: ServerSocketPortAttributes
    val serverSocketPortState: ServerSocketPortState
  }

  interface PerClientTcpDirectForwarding : PerClientTcpForwarding

  interface PerClientTcpReversedForwarding : PerClientTcpForwarding
}

fun isExposedPort(configuration: PortConfiguration): Boolean = configuration is PortConfiguration.UrlExposure

fun isForwardedPort(configuration: PortConfiguration): Boolean = configuration is PortConfiguration.TcpForwarding

fun isGlobalForwardedPort(configuration: PortConfiguration): Boolean = configuration is PortConfiguration.GlobalTcpForwarding

fun isPerClientDirectForwardedPort(configuration: PortConfiguration): Boolean =
  configuration is PortConfiguration.PerClientTcpDirectForwarding

fun isPerClientReversedForwardedPort(configuration: PortConfiguration): Boolean =
  configuration is PortConfiguration.PerClientTcpReversedForwarding

@JvmName("isExposedPortOf")
fun PortConfiguration.isExposedPort(): Boolean = isExposedPort(this)

@JvmName("isForwardedPortOf")
fun PortConfiguration.isForwardedPort(): Boolean = isForwardedPort(this)

@JvmName("isGlobalForwardedPortOf")
fun PortConfiguration.isGlobalForwardedPort(): Boolean = isGlobalForwardedPort(this)

@JvmName("isPerClientDirectForwardedPortOf")
fun PortConfiguration.isPerClientDirectForwardedPort(): Boolean = isPerClientDirectForwardedPort(this)

@JvmName("isPerClientReversedForwardedPortOf")
fun PortConfiguration.isPerClientReversedForwardedPort(): Boolean = isPerClientReversedForwardedPort(this)

val PortConfiguration.isExposedPort: Boolean
  @JvmName("getIsExposedPort") get() = isExposedPort(this)

val PortConfiguration.isForwardedPort: Boolean
  @JvmName("getIsForwardedPort") get() = isForwardedPort(this)

val PortConfiguration.isGlobalForwardedPort: Boolean
  @JvmName("getIsGlobalForwardedPort") get() = isGlobalForwardedPort(this)

val PortConfiguration.isPerClientDirectForwardedPort: Boolean
  @JvmName("getIsPerClientDirectForwardedPort") get() = isPerClientDirectForwardedPort(this)

val PortConfiguration.isPerClientReversedForwardedPort: Boolean
  @JvmName("getIsPerClientReversedForwardedPort") get() = isPerClientReversedForwardedPort(this)
