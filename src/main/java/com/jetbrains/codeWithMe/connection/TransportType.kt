package com.jetbrains.codeWithMe.connection

/**
 * How a guest reaches the host: directly over TCP, or through a relay.
 */
enum class TransportType { DIRECT_TCP, RELAY }
