package com.jetbrains.rd.platform.codeWithMe.users

import java.net.URI
import java.util.prefs.Preferences

/**
 * System-wide settings of sessions: the lobby server through which guests find a session.
 * The lobby address is kept in the user's preferences; until one is set the default address is used.
 */
object CodeWithMeSystemSettings {
  val DEFAULT_LOBBY_URL: URI = URI("http://127.0.0.1/")

  private const val LOBBY_URL_KEY = "lobbyUrl"
  private val preferences: Preferences
    get() = Preferences.userNodeForPackage(CodeWithMeSystemSettings::class.java)

  class LobbyUrl(val serverURL: URI, val isEditable: Boolean)

  fun getLobbyUrl(): LobbyUrl {
    val stored = preferences.get(LOBBY_URL_KEY, null)?.let { runCatching { URI(it) }.getOrNull() }
    return LobbyUrl(stored ?: DEFAULT_LOBBY_URL, true)
  }

  fun setLobbyUrlToPropertiesComponent(url: URI) {
    preferences.put(LOBBY_URL_KEY, url.toString())
  }
}
