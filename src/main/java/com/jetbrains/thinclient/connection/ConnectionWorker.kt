package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.C.ConnectionSettings
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import kotlinx.coroutines.CancellationException

/**
 * Works out the settings for one transport of a running connection, from the URL the connection follows now.
 */
class ConnectionWorker private constructor(
  private val lifetime: Lifetime,
  private val info: ConnectionInfo,
  private val progressWindow: ConnectionProgressWindow?,
) {
  fun C(): ConnectionSettings {
    if (!lifetime.isAlive) throw CancellationException("The transport's lifetime has ended")
    progressWindow?.setText(info.uri().toString())
    return ConnectionInfoResolver.settingsOf(info.uri())
  }

  companion object {
    fun new(lifetime: Lifetime, info: ConnectionInfo, progressWindow: ConnectionProgressWindow?): ConnectionWorker =
      ConnectionWorker(lifetime, info, progressWindow)
  }
}
