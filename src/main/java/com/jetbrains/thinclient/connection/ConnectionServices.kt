package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.h.C.C.WireBindings

/**
 * The client's registry of connections: the wire bound to each client id.
 */
class ConnectionRegistry {
  private val bindings = WireBindings()

  fun C(): WireBindings = bindings
}

object ConnectionServices {
  private val registry = ConnectionRegistry()

  fun registry(): ConnectionRegistry = registry
}
