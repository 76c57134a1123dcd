/*
 * Stand-in for the rd framework (rd-framework): a protocol, the root that the generated models hang on as extensions.
 * Both ends of a connection share one model instance here, so calls and signals reach their handlers in-process.
 */
package com.jetbrains.rd.framework

import kotlin.reflect.KClass

interface IProtocol {
  val name: String

  val scheduler: com.jetbrains.rd.util.reactive.IScheduler
    get() = com.jetbrains.rd.util.reactive.SynchronousScheduler

  fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T
}

open class Protocol(override val name: String) : IProtocol {
  private val extensions = java.util.concurrent.ConcurrentHashMap<KClass<*>, Any>()

  @Suppress("UNCHECKED_CAST")
  override fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T =
    extensions.computeIfAbsent(clazz) { create() } as T

  override fun toString(): String = "Protocol($name)"
}
