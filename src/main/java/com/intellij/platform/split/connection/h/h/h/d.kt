package com.intellij.platform.split.connection.h.h.h

/**
 * An open transport to the host.
 */
class d(val name: String, private val channel: TransportChannel) {
  fun C(): TransportChannel = channel

  override fun toString(): String = name
}
