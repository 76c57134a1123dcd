/* Stand-in for the rd framework (rd-core): the helper functions over reactive sources and properties. */
@file:JvmName("ReactiveKt")
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

fun ISignal<Unit>.fire() = fire(Unit)

fun <T : Any> ISource<T?>.adviseNotNull(lifetime: Lifetime, handler: (T) -> Unit) =
  advise(lifetime) { if (it != null) handler(it) }

fun <T> ISource<T>.adviseOnce(lifetime: Lifetime, handler: (T) -> Unit) {
  val nested = LifetimeDefinition(lifetime)
  advise(nested) {
    if (nested.terminate()) handler(it)
  }
}

fun <T> IPropertyView<T>.adviseWithPrev(lifetime: Lifetime, handler: (prev: T?, cur: T) -> Unit) {
  var previous: T? = null
  var first = true
  advise(lifetime) {
    handler(if (first) null else previous, it)
    first = false
    previous = it
  }
}

fun <T : Any> IPropertyView<T?>.viewNotNull(lifetime: Lifetime, handler: (Lifetime, T) -> Unit) =
  view(lifetime) { lt, value -> if (value != null) handler(lt, value) }

fun <T> ISource<T>.flowInto(lifetime: Lifetime, target: IProperty<T>) = advise(lifetime) { target.set(it) }

fun <T, R> ISource<T>.flowInto(lifetime: Lifetime, target: IProperty<R>, transform: (T) -> R) =
  advise(lifetime) { target.set(transform(it)) }

fun <T : Any> ISource<T>.flowInto(lifetime: Lifetime, target: IOptProperty<T>) = advise(lifetime) { target.set(it) }

val IPropertyView<Boolean?>.hasTrueValue: Boolean
  get() = value == true

fun IPropertyView<Boolean>.whenTrue(lifetime: Lifetime, handler: (Lifetime) -> Unit) =
  view(lifetime) { lt, value -> if (value) handler(lt) }

fun IPropertyView<Boolean>.whenFalse(lifetime: Lifetime, handler: (Lifetime) -> Unit) =
  view(lifetime) { lt, value -> if (!value) handler(lt) }

fun <T : Any> IOptPropertyView<T>.valueOrDefault(default: T): T = valueOrNull ?: default

fun <T : Any> IOptPropertyView<T>.valueOrThrow(): T = valueOrNull ?: throw IllegalStateException("Property has no value")

val <T : Any> IOptPropertyView<T>.valueOrThrow: T
  get() = valueOrThrow()

fun <T, R> IPropertyView<T>.map(transform: (T) -> R): IPropertyView<R> = object : IPropertyView<R> {
  override val value: R
    get() = transform(this@map.value)

  override val change: ISource<R> = this@map.change.map(transform)

  override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = this@map.advise(lifetime) { handler(transform(it)) }
}

fun <T, R> ISource<T>.map(transform: (T) -> R): ISource<R> = object : ISource<R> {
  override fun advise(lifetime: Lifetime, handler: (R) -> Unit) = this@map.advise(lifetime) { handler(transform(it)) }
}
