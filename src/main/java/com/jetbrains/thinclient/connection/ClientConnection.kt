package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.C.ConnectionSettings
import com.intellij.platform.split.connection.C.o
import com.intellij.platform.split.connection.h.N
import com.jetbrains.codeWithMe.model.codeWithMeUnattendedHostControlModel
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.connection.security.SecurityInfo
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import java.security.cert.X509Certificate

/**
 * An established connection to the host: its wire, protocol and settings, alive while [lifetime] lives.
 */
class ClientConnection(
  val lifetime: Lifetime,
  val protocol: Protocol,
  val coordinator: ConnectionCoordinator,
  val connectionInfo: ConnectionSettings,
  val certificate: X509Certificate?,
  val securityInfo: SecurityInfo,
  val connection: N,
  val protocolPingTracker: ProtocolPingTracker,
) {
  /**
   * The settings of the session the connection joined.
   */
  val session: ConnectionSettings
    get() = connectionInfo

  /**
   * The host's product, as the unattended host reports it.
   */
  val productInfo: o
    get() = protocol.codeWithMeUnattendedHostControlModel.productInfo.valueOrNull
            ?: error("The host has not reported its product")
}
