package com.intellij.platform.split.connection.h

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.framework.IWire
import com.jetbrains.rd.platform.codeWithMe.ui.WireStats
import com.jetbrains.rd.util.reactive.IScheduler
import java.security.cert.X509Certificate

/**
 * A client's wire to the host: it runs over one transport at a time, which can be replaced when it is lost.
 */
abstract class N(name: String, val clientId: ClientId) : WireStats(name), IWire {
  abstract val scheduler: IScheduler

  /**
   * The flags the host sent with its answer to the handshake.
   */
  abstract val securityFlags: Int

  abstract val serverCertificate: X509Certificate?

  /**
   * The state of the wire.
   */
  abstract fun C(): WireState

  /**
   * Continues the wire over a new transport.
   */
  abstract fun C(transport: com.intellij.platform.split.connection.h.h.h.d)

  /**
   * Starts handing the received messages to the protocol.
   */
  abstract fun h()
}
