package com.intellij.platform.split.connection.h.C

/**
 * The host's answer to a wire's handshake: a new session for the client ([L]), or its earlier session resumed ([U]).
 */
sealed interface HandshakeResult

object L : HandshakeResult

object U : HandshakeResult
