/* Stand-in for the rd framework (rd-core): coroutine scopes bound to lifetimes, and awaiting the next value of a source. */
@file:JvmName("CoroutinesKt")
package com.jetbrains.rd.util.threading.coroutines

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.ISource
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

val Lifetime.coroutineScope: CoroutineScope
  get() {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
    onTermination { scope.cancel() }
    return scope
  }

fun Lifetime.launch(
  context: CoroutineContext = EmptyCoroutineContext,
  start: CoroutineStart = CoroutineStart.DEFAULT,
  action: suspend CoroutineScope.() -> Unit,
): Job = coroutineScope.launch(context, start, action)

suspend fun <T> ISource<T>.nextValue(lifetime: Lifetime = Lifetime.Eternal, condition: (T) -> Boolean = { true }): T {
  val result = CompletableDeferred<T>()
  val nested = LifetimeDefinition(lifetime)
  try {
    advise(nested) { if (condition(it)) result.complete(it) }
    return result.await()
  }
  finally {
    nested.terminate()
  }
}
