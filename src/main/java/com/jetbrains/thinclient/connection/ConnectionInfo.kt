package com.jetbrains.thinclient.connection

import java.net.URI

/**
 * The URL a running connection follows.
 */
class ConnectionInfo(private val url: URI) {
  fun uri(): URI = url

  val uri: URI
    get() = url

  override fun equals(other: Any?): Boolean = other is ConnectionInfo && other.url == url

  override fun hashCode(): Int = url.hashCode()

  override fun toString(): String = url.toString()
}
