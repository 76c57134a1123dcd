package com.jetbrains.thinclient.comms

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.reactive.Property

/**
 * The progress of a connection that is being made: the step it is at.
 */
class ConnectionProgressWindow {
  val text: Property<String> = Property("")

  fun setText(value: String) {
    LOG.info("Connecting: $value")
    text.set(value)
  }

  private companion object {
    private val LOG = Logger.getInstance(ConnectionProgressWindow::class.java)
  }
}
