/* Stand-in for the host IDE platform: lifetime helpers of the remote-development modules. */
package com.intellij.remoteDev.util

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * Runs [action] when the lifetime ends, or at once when it has already ended; a failure of the action is logged.
 */
fun Lifetime.onTerminationOrNowSafe(action: () -> Unit) {
  val safeAction = {
    try {
      action()
    }
    catch (t: Throwable) {
      Logger.getInstance(Lifetime::class.java).error("Termination action failed", t)
    }
  }
  onTermination(safeAction)
}

/**
 * Runs [action] when the lifetime ends, or at once when it has already ended.
 */
fun Lifetime.onTerminationOrNow(action: () -> Unit) {
  onTermination(action)
}
