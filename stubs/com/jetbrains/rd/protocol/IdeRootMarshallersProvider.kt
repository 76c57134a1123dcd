/*
 * Stand-in for the host IDE platform: the marshallers of the IDE's root protocol models (none are needed here).
 */
package com.jetbrains.rd.protocol

import com.jetbrains.rd.framework.IMarshallersProvider
import com.jetbrains.rd.framework.ISerializers

object IdeRootMarshallersProvider : IMarshallersProvider {
  override fun registerAll(serializers: ISerializers) {}
}
