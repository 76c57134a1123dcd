package com.intellij.platform.split.connection.h.C

/**
 * Gives the password the host asks for, or null when there is none.
 */
fun interface PasswordProvider {
  fun password(): String?
}
