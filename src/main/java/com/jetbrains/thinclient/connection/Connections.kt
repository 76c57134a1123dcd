package com.jetbrains.thinclient.connection

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import com.jetbrains.thinclient.comms.SecureWirePinHandler

/**
 * The client's connection manager, made on first use; it lives as long as the application.
 */
object Connections {
  val manager: ConnectionManager by lazy {
    ConnectionManager.create(Lifetime.Eternal, ConnectionProgressWindow(), SecureWirePinHandler())
  }
}
