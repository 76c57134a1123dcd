package com.jetbrains.rdclient.protocol

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.framework.ISerializers

/**
 * Registers the marshallers a part of the client needs on the protocol of a new connection.
 */
interface RdStartUpSerializerRegistrar {
  fun register(serializers: ISerializers)

  companion object {
    val EP_NAME: ExtensionPointName<RdStartUpSerializerRegistrar> =
      ExtensionPointName("com.intellij.rdclient.rdStartUpSerializerRegistrar")
  }
}
