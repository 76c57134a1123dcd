package com.jetbrains.thinclient.unattendedHost

import com.intellij.openapi.application.ApplicationManager
import com.intellij.platform.split.connection.h.C.PasswordProvider
import javax.swing.JOptionPane
import javax.swing.JPasswordField

/**
 * Asks the user for the password of the unattended host at [url]; none when there is no one to ask or the user cancels.
 */
class ThinClientPasswordAuthHandler(private val url: String) : PasswordProvider {
  override fun password(): String? {
    val application = ApplicationManager.getApplication()
    if (application == null || application.isHeadlessEnvironment) return null
    var result: String? = null
    application.invokeAndWait {
      val field = JPasswordField()
      if (JOptionPane.showConfirmDialog(null, field, url, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
        result = String(field.password)
      }
    }
    return result
  }
}
