package com.jetbrains.thinclient.comms

import com.intellij.openapi.diagnostic.Logger

/**
 * The progress of a connection that is being made: logs the step it is at.
 */
class ConnectionProgressWindow {
  fun setText(value: String) {
    LOG.info("Connecting: $value")
  }

  private companion object {
    private val LOG = Logger.getInstance(ConnectionProgressWindow::class.java)
  }
}
