package com.intellij.platform.split.connection.C

import com.jetbrains.codeWithMe.connection.TransportType

/**
 * The kind of transport a connection runs over: straight to the host, or through a relay when it was opened from a
 * relay link.
 */
object w {
  fun C(settings: ConnectionSettings): TransportType =
    if (settings.C() != null && settings.uri.scheme != "tcp") TransportType.RELAY else TransportType.DIRECT_TCP
}
