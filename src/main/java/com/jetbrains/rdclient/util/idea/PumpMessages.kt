package com.jetbrains.rdclient.util.idea

import java.awt.ActiveEvent
import java.awt.Component
import java.awt.EventQueue
import java.awt.Toolkit
import java.time.Duration

/**
 * Waits until [condition] holds or [timeout] passes, and returns whether it holds. On the event dispatch thread the
 * pending UI events are dispatched meanwhile, so that work posted to that thread can change what [condition] reads.
 */
fun pumpMessages(timeout: Duration, condition: () -> Boolean): Boolean {
  val deadline = System.nanoTime() + timeout.toNanos()
  while (true) {
    if (condition()) return true
    if (System.nanoTime() - deadline >= 0) return false
    if (EventQueue.isDispatchThread()) {
      val queue = Toolkit.getDefaultToolkit().systemEventQueue
      if (queue.peekEvent() != null) {
        val event = queue.nextEvent
        if (event is ActiveEvent) event.dispatch() else (event.source as? Component)?.dispatchEvent(event)
        continue
      }
    }
    Thread.sleep(1)
  }
}
