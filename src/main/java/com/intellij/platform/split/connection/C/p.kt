package com.intellij.platform.split.connection.C

/**
 * A connection request resolved into the settings to connect with.
 */
class p(private val settings: ConnectionSettings) {
  fun C(): ConnectionSettings = settings
}
