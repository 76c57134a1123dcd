package com.jetbrains.thinclient.connection.security

import com.intellij.platform.split.connection.h.N
import java.security.cert.X509Certificate

/**
 * The security flags the host sent with its answer to the handshake.
 */
class SecurityInfo(private val flags: Int) {
  /**
   * Whether the flag [mask] is set.
   */
  fun C(mask: Int): Boolean = flags and mask != 0

  /**
   * The flags, as the application keeps them.
   */
  fun R(): Int = flags
}

/**
 * The security flags and the certificate the host presented on [wire].
 */
fun readSecurityInfo(wire: N): Pair<SecurityInfo, X509Certificate?> =
  SecurityInfo(wire.securityFlags) to wire.serverCertificate
