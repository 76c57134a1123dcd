package com.jetbrains.codeWithMe.session

/**
 * The token a guest joined the session with, and the permissions it grants.
 */
data class SessionToken(val value: String, val permissions: Set<String> = emptySet()) {
  override fun toString(): String = "SessionToken(${value.take(4)}…)"
}
