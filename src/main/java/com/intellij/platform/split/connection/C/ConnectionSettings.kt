package com.intellij.platform.split.connection.C

import java.net.URI

/**
 * Where and how the client connects: the host's address, the session it joins, whether the host runs unattended,
 * and the link the connection was resolved from, if any.
 */
class ConnectionSettings(
  val uri: URI,
  val session: String,
  private val unattended: Boolean,
  val luxSupported: Boolean = false,
  private val link: ConnectionLink? = null,
) {
  fun C(): ConnectionLink? = link

  fun h(): Boolean = unattended

  fun C(luxSupported: Boolean): ConnectionSettings = ConnectionSettings(uri, session, unattended, luxSupported, link)

  override fun toString(): String = uri.toString()
}

/**
 * The link a connection was opened from.
 */
class ConnectionLink(private val url: String) {
  fun h(): String = url

  override fun toString(): String = url
}
