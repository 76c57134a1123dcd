package com.jetbrains.rd.platform.codeWithMe.comms.state

/**
 * Where the client's connection to its host stands.
 */
sealed class ConnectionStateKind {
  object Initial : ConnectionStateKind()

  object Connecting : ConnectionStateKind()

  object Connected : ConnectionStateKind()

  class Terminated(val exitCode: Int, val message: String?) : ConnectionStateKind() {
    override fun toString(): String = "Terminated($exitCode, $message)"
  }

  override fun toString(): String = javaClass.simpleName
}
