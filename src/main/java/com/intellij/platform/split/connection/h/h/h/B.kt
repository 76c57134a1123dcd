package com.intellij.platform.split.connection.h.h.h

import com.intellij.platform.split.connection.C.ConnectionSettings
import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.Socket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runInterruptible

/**
 * Opens the transports of a connection to the host its settings name; each transport is closed with the lifetime it
 * was opened on, or with this handler's lifetime.
 */
class B(private val lifetime: Lifetime) {
  @Volatile
  private var settings: ConnectionSettings? = null

  fun C(settings: ConnectionSettings) {
    this.settings = settings
  }

  suspend fun C(transportLifetime: Lifetime): d {
    val target = settings ?: throw IllegalStateException("No connection settings to open a transport with")
    val uri = target.uri
    require(uri.host != null && uri.port != -1) { "No host and port in $uri" }
    val socket = runInterruptible(Dispatchers.IO) { Socket(uri.host, uri.port) }
    val channel = TransportChannel(socket)
    if (!lifetime.onTerminationIfAlive { channel.k() } || !transportLifetime.onTerminationIfAlive { channel.k() }) {
      channel.k()
    }
    return d("${uri.host}:${uri.port}", channel)
  }
}
