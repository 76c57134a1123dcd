package com.jetbrains.rdclient.protocol

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.reactive.IScheduler
import javax.swing.SwingUtilities

/**
 * The client's protocol scheduler: runs the protocol's work on the UI thread while [lifetime] lives.
 */
class RdDispatcher(private val lifetime: Lifetime) : IScheduler {
  override val isActive: Boolean
    get() = SwingUtilities.isEventDispatchThread()

  override fun queue(action: () -> Unit) {
    SwingUtilities.invokeLater {
      if (lifetime.isAlive) action()
    }
  }
}
