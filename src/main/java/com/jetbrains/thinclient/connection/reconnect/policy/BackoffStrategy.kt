package com.jetbrains.thinclient.connection.reconnect.policy

import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Delays between reconnection attempts: each delay doubles the one before, from [initialDelay] up to [maxDelay].
 */
class BackoffStrategy(private val initialDelay: Duration, private val maxDelay: Duration) {
  private var nextDelay = initialDelay

  @Synchronized
  fun nextDelay(): Duration {
    val delay = nextDelay
    nextDelay = (delay * 2).coerceAtMost(maxDelay)
    return delay
  }

  companion object {
    private val instance = BackoffStrategy(1.seconds, 30.seconds)

    fun getInstance(): BackoffStrategy = instance
  }
}
