package com.jetbrains.rd.platform.codeWithMe.wire

enum class WireConnectionState {
  INITIAL,
  CONNECTED,
  DISCONNECTED,
}
