package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.C.ConnectionLink
import com.intellij.platform.split.connection.C.ConnectionSettings
import com.intellij.platform.split.connection.C.p
import com.intellij.util.fragmentParameters
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.thinclient.comms.ConnectionProgressWindow
import java.net.URI
import kotlinx.coroutines.CancellationException

/**
 * Turns a connection URL into the settings to connect with. The URL's fragment may name the session
 * (`session=`), say that the host runs unattended (`unattended=true`), and give the link the URL came from (`link=`).
 */
object ConnectionInfoResolver {
  suspend fun resolve(lifetime: Lifetime, settings: InitialConnectionSettings, progressWindow: ConnectionProgressWindow): p =
    p(settingsFor(lifetime, settings.initialUrl, progressWindow, "The connection has ended"))

  /**
   * The settings for [url], once [lifetime] is checked (ended: [CancellationException] with [endedMessage])
   * and [progressWindow], if any, shows the URL.
   */
  fun settingsFor(lifetime: Lifetime, url: URI, progressWindow: ConnectionProgressWindow?, endedMessage: String): ConnectionSettings {
    if (!lifetime.isAlive) throw CancellationException(endedMessage)
    progressWindow?.setText(url.toString())
    return settingsOf(url)
  }

  fun settingsOf(url: URI): ConnectionSettings {
    val parameters = url.fragmentParameters
    return ConnectionSettings(
      uri = url,
      session = parameters["session"] ?: "",
      unattended = parameters["unattended"] == "true",
      link = parameters["link"]?.let(::ConnectionLink),
    )
  }
}
