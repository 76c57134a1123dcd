package com.jetbrains.rd.platform.codeWithMe.util

import com.intellij.openapi.diagnostic.Logger

object ThreadUtil {
  private val LOG = Logger.getInstance(ThreadUtil::class.java)

  /**
   * Interrupts [thread] and waits up to [timeoutMillis] for it to end; a thread that does not end is reported.
   */
  fun gracefullyJoinThread(thread: Thread, timeoutMillis: Long = 5000) {
    if (thread === Thread.currentThread()) return
    thread.interrupt()
    try {
      thread.join(timeoutMillis)
    }
    catch (e: InterruptedException) {
      Thread.currentThread().interrupt()
      return
    }
    if (thread.isAlive) {
      LOG.warn("Thread ${thread.name} did not stop in $timeoutMillis ms")
    }
  }
}
