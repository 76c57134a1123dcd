/*
 * Stand-in for the rd framework (rd-framework): the registry of marshallers a protocol uses, filled by providers.
 */
package com.jetbrains.rd.framework

import java.util.concurrent.ConcurrentHashMap

interface IMarshaller<T : Any> {
  val clazz: Class<T>
}

interface ISerializers {
  fun <T : Any> register(marshaller: IMarshaller<T>)

  fun <T : Any> get(clazz: Class<T>): IMarshaller<T>?
}

interface IMarshallersProvider {
  fun registerAll(serializers: ISerializers)
}

class Serializers() : ISerializers {
  private val marshallers = ConcurrentHashMap<Class<*>, IMarshaller<*>>()

  constructor(provider: IMarshallersProvider) : this() {
    provider.registerAll(this)
  }

  override fun <T : Any> register(marshaller: IMarshaller<T>) {
    marshallers[marshaller.clazz] = marshaller
  }

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> get(clazz: Class<T>): IMarshaller<T>? = marshallers[clazz] as IMarshaller<T>?
}
