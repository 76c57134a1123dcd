package com.jetbrains.rdserver.statistics

import com.intellij.openapi.project.Project
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the guests connected to the session of a project.
 */
class CwmSessionStatisticsManager(private val project: Project) {
  private val currentGuests = AtomicInteger()

  fun guestConnected() {
    currentGuests.incrementAndGet()
  }

  fun guestDisconnected() {
    currentGuests.updateAndGet { (it - 1).coerceAtLeast(0) }
  }

  fun getCurrentGuestsCount(): Int = currentGuests.get()
}
