/*
 * Stand-in for the rd framework (rd-core): lifetimes. A lifetime is alive until its definition is terminated;
 * termination terminates nested lifetimes first, then runs the registered actions in reverse order.
 */
package com.jetbrains.rd.util.lifetime

import java.io.Closeable

enum class LifetimeStatus { Alive, Canceling, Terminating, Terminated }

abstract class Lifetime {
  companion object {
    val Eternal: Lifetime = LifetimeDefinition()

    @get:JvmName("eternal")
    val eternal: Lifetime
      get() = Eternal
  }

  abstract val status: LifetimeStatus

  abstract fun onTerminationIfAlive(action: () -> Unit): Boolean

  fun onTermination(action: () -> Unit) {
    if (!onTerminationIfAlive(action)) action()
  }

  fun onTermination(closeable: Closeable) = onTermination { closeable.close() }

  fun createNested(): LifetimeDefinition = LifetimeDefinition(this)

  fun <T> bracketIfAlive(opening: () -> T, terminationAction: () -> Unit): T? {
    if (status != LifetimeStatus.Alive) return null
    val result = opening()
    if (!onTerminationIfAlive(terminationAction)) terminationAction()
    return result
  }

  fun <T> bracketIfAliveEx(opening: () -> T, terminationAction: (T) -> Unit): T? {
    if (status != LifetimeStatus.Alive) return null
    val result = opening()
    if (!onTerminationIfAlive { terminationAction(result) }) terminationAction(result)
    return result
  }

  fun <T> bracketOrThrow(opening: () -> T, terminationAction: () -> Unit): T =
    bracketIfAlive(opening, terminationAction) ?: throw java.util.concurrent.CancellationException("Lifetime is not alive")
}

open class LifetimeDefinition() : Lifetime() {
  private val actions = ArrayList<() -> Unit>()

  @Volatile
  private var currentStatus = LifetimeStatus.Alive

  constructor(parent: Lifetime) : this() {
    val terminateNested: () -> Unit = { terminate() }
    if (!parent.onTerminationIfAlive(terminateNested)) terminate()
    else if (parent is LifetimeDefinition && parent !== Eternal) onTerminationIfAlive { parent.removeAction(terminateNested) }
  }

  val lifetime: Lifetime
    get() = this

  override val status: LifetimeStatus
    get() = currentStatus

  override fun onTerminationIfAlive(action: () -> Unit): Boolean {
    if (this === Eternal) return true
    synchronized(actions) {
      if (currentStatus != LifetimeStatus.Alive) return false
      actions.add(action)
      return true
    }
  }

  private fun removeAction(action: () -> Unit) {
    synchronized(actions) { actions.remove(action) }
  }

  fun terminate(supportsTerminationUnderExecuting: Boolean = false): Boolean {
    if (this === Eternal) return false
    val toRun: List<() -> Unit>
    synchronized(actions) {
      if (currentStatus != LifetimeStatus.Alive) return false
      currentStatus = LifetimeStatus.Terminating
      toRun = actions.reversed()
      actions.clear()
    }
    for (action in toRun) action()
    currentStatus = LifetimeStatus.Terminated
    return true
  }

  override fun toString(): String = "Lifetime($currentStatus)"
}

/** One lifetime at a time: asking for the next terminates the previous one. */
class SequentialLifetimes(private val parent: Lifetime) {
  private var current: LifetimeDefinition? = null

  @Synchronized
  fun next(): LifetimeDefinition {
    current?.terminate()
    return parent.createNested().also { current = it }
  }
}

val Lifetime.isAlive: Boolean
  get() = status == LifetimeStatus.Alive

val Lifetime.isNotAlive: Boolean
  get() = !isAlive

fun Lifetime.intersect(other: Lifetime): LifetimeDefinition {
  val result = LifetimeDefinition()
  onTermination { result.terminate() }
  other.onTermination { result.terminate() }
  return result
}

inline fun <T> Lifetime.Companion.using(action: (Lifetime) -> T): T {
  val definition = LifetimeDefinition()
  try {
    return action(definition)
  }
  finally {
    definition.terminate()
  }
}
