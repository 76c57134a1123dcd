/*
 * Stand-in for the rd framework (rd-core): schedulers over executors; a sequential one runs its actions one by one.
 */
package com.jetbrains.rd.util.threading

import com.jetbrains.rd.util.reactive.ExecutionOrder
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.ExecutorService

fun ExecutorService.asRdScheduler(executionOrder: ExecutionOrder = ExecutionOrder.Unknown): IScheduler {
  val executor = this
  return object : IScheduler {
    private val running = ThreadLocal.withInitial { false }

    override val isActive: Boolean
      get() = running.get()

    override fun queue(action: () -> Unit) {
      executor.execute {
        running.set(true)
        try {
          action()
        }
        finally {
          running.set(false)
        }
      }
    }

    override fun toString(): String = "Scheduler($executor, $executionOrder)"
  }
}
