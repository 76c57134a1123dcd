/* Stand-in for the rd framework (rd-core): viewable lists and maps that tell their subscribers of every change. */
package com.jetbrains.rd.util.reactive

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.lifetime.isAlive

enum class AddRemove { Add, Remove }

interface IViewableList<T : Any> : List<T>, ISource<IViewableList.Event<T>> {
  sealed class Event<T>(val index: Int) {
    class Add<T>(index: Int, val newValue: T) : Event<T>(index)
    class Update<T>(index: Int, val oldValue: T, val newValue: T) : Event<T>(index)
    class Remove<T>(index: Int, val oldValue: T) : Event<T>(index)

    val newValueOpt: T?
      get() = when (this) {
        is Add -> newValue
        is Update -> newValue
        is Remove -> null
      }
  }

  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, Int, T) -> Unit) {
    advise(lifetime) { event ->
      when (event) {
        is Event.Add -> handler(AddRemove.Add, event.index, event.newValue)
        is Event.Update -> {
          handler(AddRemove.Remove, event.index, event.oldValue)
          handler(AddRemove.Add, event.index, event.newValue)
        }
        is Event.Remove -> handler(AddRemove.Remove, event.index, event.oldValue)
      }
    }
  }

  fun view(lifetime: Lifetime, handler: (Lifetime, Pair<Int, T>) -> Unit) {
    val lifetimes = ArrayList<LifetimeDefinition>()
    adviseAddRemove(lifetime) { kind, index, value ->
      when (kind) {
        AddRemove.Add -> {
          val nested = lifetime.createNested()
          lifetimes.add(index, nested)
          handler(nested, index to value)
        }
        AddRemove.Remove -> lifetimes.removeAt(index).terminate()
      }
    }
  }
}

interface IMutableViewableList<T : Any> : MutableList<T>, IViewableList<T>

open class ViewableList<T : Any>(private val storage: MutableList<T> = ArrayList()) : IMutableViewableList<T>, MutableList<T> by storage {
  private val changes = Signal<IViewableList.Event<T>>()

  override fun advise(lifetime: Lifetime, handler: (IViewableList.Event<T>) -> Unit) {
    if (!lifetime.isAlive) return
    changes.advise(lifetime, handler)
    storage.forEachIndexed { index, value -> handler(IViewableList.Event.Add(index, value)) }
  }

  override fun add(element: T): Boolean {
    storage.add(element)
    changes.fire(IViewableList.Event.Add(storage.size - 1, element))
    return true
  }

  override fun add(index: Int, element: T) {
    storage.add(index, element)
    changes.fire(IViewableList.Event.Add(index, element))
  }

  override fun addAll(elements: Collection<T>): Boolean {
    elements.forEach { add(it) }
    return elements.isNotEmpty()
  }

  override fun removeAt(index: Int): T {
    val old = storage.removeAt(index)
    changes.fire(IViewableList.Event.Remove(index, old))
    return old
  }

  override fun remove(element: T): Boolean {
    val index = storage.indexOf(element)
    if (index < 0) return false
    removeAt(index)
    return true
  }

  override fun removeAll(elements: Collection<T>): Boolean = removeIf { it in elements }

  override fun retainAll(elements: Collection<T>): Boolean = removeIf { it !in elements }

  private fun removeIf(predicate: (T) -> Boolean): Boolean {
    var changed = false
    for (index in storage.indices.reversed()) {
      if (predicate(storage[index])) {
        removeAt(index)
        changed = true
      }
    }
    return changed
  }

  override fun set(index: Int, element: T): T {
    val old = storage.set(index, element)
    changes.fire(IViewableList.Event.Update(index, old, element))
    return old
  }

  override fun clear() {
    for (index in storage.indices.reversed()) removeAt(index)
  }

  override fun toString(): String = storage.toString()
}

interface IViewableMap<K : Any, V : Any> : Map<K, V>, ISource<IViewableMap.Event<K, V>> {
  sealed class Event<K, V>(val key: K) {
    class Add<K, V>(key: K, val newValue: V) : Event<K, V>(key)
    class Update<K, V>(key: K, val oldValue: V, val newValue: V) : Event<K, V>(key)
    class Remove<K, V>(key: K, val oldValue: V) : Event<K, V>(key)

    val newValueOpt: V?
      get() = when (this) {
        is Add -> newValue
        is Update -> newValue
        is Remove -> null
      }
  }

  fun adviseAddRemove(lifetime: Lifetime, handler: (AddRemove, K, V) -> Unit) {
    advise(lifetime) { event ->
      when (event) {
        is Event.Add -> handler(AddRemove.Add, event.key, event.newValue)
        is Event.Update -> {
          handler(AddRemove.Remove, event.key, event.oldValue)
          handler(AddRemove.Add, event.key, event.newValue)
        }
        is Event.Remove -> handler(AddRemove.Remove, event.key, event.oldValue)
      }
    }
  }

  fun view(lifetime: Lifetime, handler: (Lifetime, Map.Entry<K, V>) -> Unit) {
    val lifetimes = HashMap<K, LifetimeDefinition>()
    adviseAddRemove(lifetime) { kind, key, value ->
      when (kind) {
        AddRemove.Add -> {
          val nested = lifetime.createNested()
          lifetimes[key] = nested
          handler(nested, java.util.AbstractMap.SimpleImmutableEntry(key, value))
        }
        AddRemove.Remove -> lifetimes.remove(key)?.terminate()
      }
    }
  }

  fun view(lifetime: Lifetime, handler: (Lifetime, K, V) -> Unit) = view(lifetime) { lt, entry -> handler(lt, entry.key, entry.value) }
}

interface IMutableViewableMap<K : Any, V : Any> : MutableMap<K, V>, IViewableMap<K, V> {
  val changing: Boolean
    get() = false
}

open class ViewableMap<K : Any, V : Any>(private val storage: MutableMap<K, V> = LinkedHashMap()) : IMutableViewableMap<K, V>, MutableMap<K, V> by storage {
  private val changes = object : Signal<IViewableMap.Event<K, V>>() {
    override fun fire(value: IViewableMap.Event<K, V>) {
      firing++
      try {
        super.fire(value)
      }
      finally {
        firing--
      }
    }
  }
  private var firing = 0

  override val changing: Boolean
    get() = firing > 0

  override fun advise(lifetime: Lifetime, handler: (IViewableMap.Event<K, V>) -> Unit) {
    if (!lifetime.isAlive) return
    changes.advise(lifetime, handler)
    storage.entries.toList().forEach { (key, value) -> handler(IViewableMap.Event.Add(key, value)) }
  }

  override fun put(key: K, value: V): V? {
    val old = storage.put(key, value)
    when {
      old == null -> changes.fire(IViewableMap.Event.Add(key, value))
      old != value -> changes.fire(IViewableMap.Event.Update(key, old, value))
    }
    return old
  }

  override fun putAll(from: Map<out K, V>) = from.forEach { (key, value) -> put(key, value) }

  override fun remove(key: K): V? {
    val old = storage.remove(key) ?: return null
    changes.fire(IViewableMap.Event.Remove(key, old))
    return old
  }

  override fun clear() {
    for (key in storage.keys.toList()) remove(key)
  }

  override fun toString(): String = storage.toString()
}
