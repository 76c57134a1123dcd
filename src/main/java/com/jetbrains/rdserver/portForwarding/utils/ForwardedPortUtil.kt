package com.jetbrains.rdserver.portForwarding.utils

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isForwardedPort

object ForwardedPortUtil {
  /**
   * Ports that code forwards carry labels; the ports the user forwards from the Ports tab carry none.
   */
  fun isNonUserTcpPort(port: ForwardedPort): Boolean = port.configuration.isForwardedPort && port.labels.isNotEmpty()
}
