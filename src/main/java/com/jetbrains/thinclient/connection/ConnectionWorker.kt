package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.C.ConnectionSettings
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.comms.ConnectionProgressWindow

/**
 * Works out the settings for one transport of a running connection, from the URL the connection follows now.
 */
class ConnectionWorker private constructor(
  private val lifetime: Lifetime,
  private val info: ConnectionInfo,
  private val progressWindow: ConnectionProgressWindow?,
) {
  fun C(): ConnectionSettings =
    ConnectionInfoResolver.settingsFor(lifetime, info.uri(), progressWindow, "The transport's lifetime has ended")

  companion object {
    fun new(lifetime: Lifetime, info: ConnectionInfo, progressWindow: ConnectionProgressWindow?): ConnectionWorker =
      ConnectionWorker(lifetime, info, progressWindow)
  }
}
