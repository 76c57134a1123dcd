package com.jetbrains.thinclient.lux

import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Sends the input events of remote components to the host, and tells its listeners of each event sent.
 */
class LuxEventSynchronizer(private val send: (LxEvent) -> Unit) {
  interface LuxEventListener {
    fun eventSent(event: LxEvent)
  }

  private val listeners = CopyOnWriteArrayList<LuxEventListener>()

  fun addListener(lifetime: Lifetime, listener: LuxEventListener) {
    listeners.add(listener)
    lifetime.onTermination { listeners.remove(listener) }
  }

  fun sendEvent(event: LxEvent) {
    send(event)
    for (listener in listeners) listener.eventSent(event)
  }
}
