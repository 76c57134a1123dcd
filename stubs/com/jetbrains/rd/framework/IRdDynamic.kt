/*
 * Stand-in for the rd framework (rd-framework): a model part that knows the protocol it is bound to.
 */
package com.jetbrains.rd.framework

interface IRdDynamic {
  val protocol: IProtocol?
}

val IRdDynamic.protocolOrThrow: IProtocol
  get() = protocol ?: throw IllegalStateException("$this is not bound to a protocol")
