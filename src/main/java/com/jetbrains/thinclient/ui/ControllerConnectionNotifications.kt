package com.jetbrains.thinclient.ui

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.ui.Messages

/**
 * Dialogs that end a link connection; [onClose] runs once the user has closed the dialog.
 */
object ControllerConnectionNotifications {
  fun showOtherControllerConnectedDialog(onClose: () -> Unit) {
    show("Another controller has connected to this host.", onClose)
  }

  fun showRemoteDevErrorDialog(errorMessage: String, onClose: () -> Unit) {
    show(errorMessage, onClose)
  }

  private fun show(message: String, onClose: () -> Unit) {
    ApplicationManager.getApplication().invokeLater {
      try {
        Messages.showErrorDialog(message, "Connection Closed")
      }
      finally {
        onClose()
      }
    }
  }
}
