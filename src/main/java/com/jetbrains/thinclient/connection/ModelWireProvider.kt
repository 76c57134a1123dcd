package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.h.C.C.WireBindings

/**
 * Gives the bindings the client's model wires are kept in.
 */
class ModelWireProvider private constructor(val modelWire: WireBindings) {
  companion object {
    fun current(): ModelWireProvider = ModelWireProvider(ConnectionServices.registry().C())
  }
}
