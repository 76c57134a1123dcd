/*
 * Stand-in for the rd framework (rd-core): a scheduler that runs every action at once on the calling thread.
 */
package com.jetbrains.rd.util.reactive

object SynchronousScheduler : IScheduler {
  override val isActive: Boolean
    get() = true

  override fun queue(action: () -> Unit) = action()
}
