/*
 * Stand-in for the rd framework (rd-core): reactive sources, signals, properties, viewable lists and maps.
 * Subscribers are called in the order they subscribed, and are removed when their lifetime terminates.
 */
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive

interface ISource<out T> {
  fun advise(lifetime: Lifetime, handler: (T) -> Unit)

  fun adviseOn(lifetime: Lifetime, scheduler: IScheduler, handler: (T) -> Unit) =
    advise(lifetime) { value -> scheduler.invokeOrQueue { handler(value) } }
}

interface ISignal<T> : ISource<T> {
  fun fire(value: T)
}

interface IScheduler {
  fun queue(action: () -> Unit)
  val isActive: Boolean
  fun flush() {}
  fun invokeOrQueue(action: () -> Unit) = if (isActive) action() else queue(action)
}

/** Each value gets a lifetime of its own, which ends when the next value comes or when [lifetime] ends. */
private fun <T> ISource<T>.adviseWithSequentialLifetimes(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) {
  val sequence = com.jetbrains.rd.util.lifetime.SequentialLifetimes(lifetime)
  advise(lifetime) { value -> handler(sequence.next(), value) }
}

enum class ExecutionOrder { MainThread, OneByOne, Sequential, Unknown }

interface IPropertyView<out T> : ISource<T> {
  val value: T
  val change: ISource<T>

  fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) = adviseWithSequentialLifetimes(lifetime, handler)
}

interface IProperty<T> : IPropertyView<T> {
  override var value: T

  fun set(newValue: T) {
    value = newValue
  }
}

interface IOptPropertyView<out T : Any> : ISource<T> {
  val valueOrNull: T?
  val hasValue: Boolean
    get() = valueOrNull != null
  val change: ISource<T>

  fun view(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) = adviseWithSequentialLifetimes(lifetime, handler)
}

interface IOptProperty<T : Any> : IOptPropertyView<T> {
  fun set(newValue: T)
}

internal class Subscribers<T> {
  private val handlers = java.util.concurrent.CopyOnWriteArrayList<(T) -> Unit>()

  fun add(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    handlers.add(handler)
    lifetime.onTermination { handlers.remove(handler) }
  }

  fun fire(value: T) {
    for (handler in handlers) handler(value)
  }
}

open class Signal<T> : ISignal<T> {
  private val subscribers = Subscribers<T>()

  override fun fire(value: T) = subscribers.fire(value)

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) = subscribers.add(lifetime, handler)
}

open class Property<T>(defaultValue: T) : IProperty<T> {
  private val changeSignal = Signal<T>()

  @Volatile
  private var current: T = defaultValue

  override var value: T
    get() = current
    set(newValue) {
      if (newValue == current) return
      current = newValue
      changeSignal.fire(newValue)
    }

  override val change: ISource<T>
    get() = changeSignal

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) {
    if (!lifetime.isAlive) return
    changeSignal.advise(lifetime, handler)
    handler(current)
  }

  override fun toString(): String = "Property($current)"
}

open class OptProperty<T : Any>() : IOptProperty<T> {
  private val inner = Property<T?>(null)

  constructor(defaultValue: T) : this() {
    inner.value = defaultValue
  }

  override val valueOrNull: T?
    get() = inner.value

  @Suppress("UNCHECKED_CAST")
  override val change: ISource<T>
    get() = inner.change as ISource<T>

  override fun set(newValue: T) = inner.set(newValue)

  override fun advise(lifetime: Lifetime, handler: (T) -> Unit) = inner.advise(lifetime) { it?.let(handler) }
}
