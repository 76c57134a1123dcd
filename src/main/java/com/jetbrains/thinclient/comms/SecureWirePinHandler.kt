package com.jetbrains.thinclient.comms

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.ui.Messages

/**
 * Shows the pin the host gives for a secure wire, for the user to check against the pin the host shows.
 */
class SecureWirePinHandler {
  fun handlePin(pin: String) {
    LOG.info("Connection pin: $pin")
    val application = ApplicationManager.getApplication()
    if (application == null || application.isHeadlessEnvironment) return
    application.invokeLater { Messages.showMessageDialog(null, pin, "Pin", null) }
  }

  private companion object {
    private val LOG = Logger.getInstance(SecureWirePinHandler::class.java)
  }
}
