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

  val lifetime: com.jetbrains.rd.util.lifetime.Lifetime
    get() = com.jetbrains.rd.util.lifetime.Lifetime.Eternal

  val serializers: ISerializers
    get() = Serializers()

  fun <T : Any> getOrCreateExtension(clazz: KClass<T>, create: () -> T): T
}

open class Protocol(override val name: String) : ExtensionHolder(), IProtocol {
  final override var serializers: ISerializers = Serializers()
    private set
  final override var scheduler: com.jetbrains.rd.util.reactive.IScheduler = com.jetbrains.rd.util.reactive.SynchronousScheduler
    private set
  final override var lifetime: com.jetbrains.rd.util.lifetime.Lifetime = com.jetbrains.rd.util.lifetime.Lifetime.Eternal
    private set
  var identity: IIdentities = Identities(IdKind.Client)
    private set
  var wire: IWire? = null
    private set

  constructor(
    name: String,
    serializers: ISerializers,
    identity: IIdentities,
    scheduler: com.jetbrains.rd.util.reactive.IScheduler,
    wire: IWire,
    lifetime: com.jetbrains.rd.util.lifetime.Lifetime,
  ) : this(name) {
    this.serializers = serializers
    this.identity = identity
    this.scheduler = scheduler
    this.wire = wire
    this.lifetime = lifetime
  }

  override fun toString(): String = "Protocol($name)"
}
