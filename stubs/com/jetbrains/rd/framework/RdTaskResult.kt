/*
 * Stand-in for the rd framework (rd-framework): the outcome of a call, a value, a cancellation or a fault.
 */
package com.jetbrains.rd.framework

sealed class RdTaskResult<out T> {
  class Success<out T>(val value: T) : RdTaskResult<T>()
  class Cancelled<out T> : RdTaskResult<T>()
  class Fault<out T>(val error: Throwable) : RdTaskResult<T>()

  fun unwrap(): T = when (this) {
    is Success -> value
    is Cancelled -> throw java.util.concurrent.CancellationException("The call was cancelled")
    is Fault -> throw error
  }
}
