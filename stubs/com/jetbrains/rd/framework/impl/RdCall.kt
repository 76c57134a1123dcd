/*
 * Stand-in for the rd framework (rd-framework): a call from one side of the protocol to a handler on the other.
 * Starting a call runs the handler that was set; with no handler the call fails.
 */
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.reactive.IScheduler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.CancellationException

class RdCall<TReq, TRes> {
  @Volatile
  private var handler: (suspend (Lifetime, TReq) -> TRes)? = null

  fun set(handler: (Lifetime, TReq) -> TRes) {
    this.handler = { lifetime, request -> handler(lifetime, request) }
  }

  fun set(handler: (TReq) -> TRes) {
    this.handler = { _, request -> handler(request) }
  }

  /** Sets a handler that answers with a task; it runs on [handlerScheduler] (or the caller's thread) and the call waits for the task's result. */
  fun set(cancellationScheduler: IScheduler?, handlerScheduler: IScheduler?, handler: (Lifetime, TReq) -> RdTask<TRes>) {
    this.handler = { lifetime, request ->
      val outcome = kotlinx.coroutines.CompletableDeferred<RdTaskResult<TRes>>()
      val run = {
        try {
          handler(lifetime, request).result.advise(lifetime) { outcome.complete(it) }
        }
        catch (e: Throwable) {
          outcome.complete(RdTaskResult.Fault(e))
        }
      }
      if (handlerScheduler == null) run() else handlerScheduler.queue { run() }
      outcome.await().unwrap()
    }
  }

  fun setSuspend(handler: suspend (Lifetime, TReq) -> TRes) {
    this.handler = handler
  }

  suspend fun startSuspending(request: TReq): TRes = startSuspending(Lifetime.Eternal, request)

  suspend fun startSuspending(lifetime: Lifetime, request: TReq): TRes {
    if (!lifetime.isAlive) throw CancellationException("Lifetime is not alive")
    val current = handler ?: throw IllegalStateException("No handler is set for the call")
    return current(lifetime, request)
  }

  fun sync(request: TReq): TRes = runBlocking { startSuspending(request) }

  /** Starts the call off the caller's thread; its outcome is handed to [onResult] on [scheduler] while [lifetime] lives. */
  fun startAndAdviseOn(lifetime: Lifetime, scheduler: IScheduler, request: TReq, onResult: (RdTaskResult<TRes>) -> Unit) {
    CoroutineScope(Dispatchers.Default).launch {
      val result = try {
        RdTaskResult.Success(startSuspending(lifetime, request))
      }
      catch (e: CancellationException) {
        RdTaskResult.Cancelled()
      }
      catch (e: Throwable) {
        RdTaskResult.Fault(e)
      }
      scheduler.queue { if (lifetime.isAlive) onResult(result) }
    }
  }
}
