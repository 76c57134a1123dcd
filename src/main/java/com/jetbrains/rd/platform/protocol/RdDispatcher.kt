package com.jetbrains.rd.platform.protocol

import com.jetbrains.rd.util.reactive.ExecutionOrder
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.threading.asRdScheduler
import kotlinx.coroutines.CoroutineDispatcher
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine dispatcher over a protocol scheduler; [backgroundScheduler] runs work off the protocol thread, one
 * action after another.
 */
class RdDispatcher(val scheduler: IScheduler) : CoroutineDispatcher() {
  val backgroundScheduler: IScheduler
    get() = sharedBackgroundScheduler

  override fun isDispatchNeeded(context: CoroutineContext): Boolean = !scheduler.isActive

  override fun dispatch(context: CoroutineContext, block: Runnable) = scheduler.queue { block.run() }

  private companion object {
    val sharedBackgroundScheduler: IScheduler = Executors.newSingleThreadExecutor { runnable ->
      Thread(runnable, "RdDispatcher background").apply { isDaemon = true }
    }.asRdScheduler(ExecutionOrder.Sequential)
  }
}

val IScheduler.asRdDispatcher: RdDispatcher
  get() = RdDispatcher(this)
