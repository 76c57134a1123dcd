package com.jetbrains.rd.platform.codeWithMe

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * Gives each object a number that stays the same for as long as the holder lives; safe to call from any thread.
 */
class ThreadSafeIdHolder {
  private val nextId = AtomicLong()
  private val ids = ConcurrentHashMap<Any, Long>()

  fun getId(value: Any): Long = ids.computeIfAbsent(value) { nextId.incrementAndGet() }
}
