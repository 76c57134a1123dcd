package com.jetbrains.thinclient.connection

enum class ConnectionStatusValue {
  NOT_TERMINATED,
  RESTARTING,
  TERMINATED,
}
