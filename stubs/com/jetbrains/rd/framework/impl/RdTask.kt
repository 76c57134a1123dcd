/*
 * Stand-in for the rd framework (rd-framework): a task whose result is set once; subscribers to the result are told.
 */
package com.jetbrains.rd.framework.impl

import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.util.reactive.OptProperty

open class RdTask<T> {
  val result: OptProperty<RdTaskResult<T>> = OptProperty()

  fun set(value: T) = result.set(RdTaskResult.Success(value))

  fun set(error: Throwable) = result.set(RdTaskResult.Fault(error))

  companion object {
    fun <T> fromResult(value: T): RdTask<T> = RdTask<T>().also { it.set(value) }
  }
}
