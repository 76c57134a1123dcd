package com.jetbrains.rd.platform.codeWithMe.network.quic

/**
 * A STUN or TURN server address (`stun:host[:port]`, `turn:host[:port]`, ...); without a port the protocol's
 * default one is used.
 */
data class StunTurnUrl(val protocol: Protocol, val host: String, val port: Int? = null) {
  enum class Protocol(val scheme: String, val defaultPort: Int) {
    STUN("stun", 3478),
    STUNS("stuns", 5349),
    TURN("turn", 3478),
    TURNS("turns", 5349),
  }

  val portNotNull: Int
    get() = port ?: protocol.defaultPort

  override fun toString(): String = "${protocol.scheme}:$host" + (port?.let { ":$it" } ?: "")
}
