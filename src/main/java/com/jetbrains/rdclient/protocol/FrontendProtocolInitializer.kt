package com.jetbrains.rdclient.protocol

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.framework.IProtocol

/**
 * Sets up a part of the client on the protocol of a new connection, before the protocol starts receiving.
 */
interface FrontendProtocolInitializer {
  fun initialize(protocol: IProtocol)

  companion object {
    val EP_NAME: ExtensionPointName<FrontendProtocolInitializer> =
      ExtensionPointName("com.intellij.rdclient.frontendProtocolInitializer")
  }
}
