package com.intellij.platform.split.connection.h

/**
 * The state of a wire: connecting ([Q]), connected ([d]), refused by the host ([i]), failed ([T]) or without a
 * transport ([p]).
 */
sealed class w

object Q : w() {
  override fun toString(): String = "Connecting"
}

object d : w() {
  /**
   * The state of a wire that waits for a transport.
   */
  val G: w
    get() = p

  override fun toString(): String = "Connected"
}

object p : w() {
  override fun toString(): String = "Disconnected"
}

class i(private val reason: String) : w() {
  fun C(): String = reason

  override fun toString(): String = "Refused($reason)"
}

class T(private val error: Throwable) : w() {
  fun C(): Throwable = error

  override fun toString(): String = "Failed($error)"
}
