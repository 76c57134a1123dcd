/*
 * Stand-in for the host IDE platform: MessagesService, message dialogs with a choice of buttons
 * (a Swing option dialog; when the environment is headless the message is printed and the first option is taken).
 */
package com.intellij.openapi.ui.messages

import com.intellij.openapi.project.Project
import java.awt.GraphicsEnvironment
import javax.swing.Icon
import javax.swing.JOptionPane

interface MessagesService {
  fun showMessageDialog(
    project: Project?,
    message: String?,
    title: String?,
    options: Array<String>,
    defaultOptionIndex: Int = 0,
    focusedOptionIndex: Int = -1,
    icon: Icon?,
    doNotAskOption: Any?,
  ): Int

  companion object {
    private val instance = object : MessagesService {
      override fun showMessageDialog(
        project: Project?,
        message: String?,
        title: String?,
        options: Array<String>,
        defaultOptionIndex: Int,
        focusedOptionIndex: Int,
        icon: Icon?,
        doNotAskOption: Any?,
      ): Int {
        if (GraphicsEnvironment.isHeadless()) {
          println("$title: $message")
          return defaultOptionIndex
        }
        return JOptionPane.showOptionDialog(null, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
                                            icon, options, options.getOrNull(defaultOptionIndex))
      }
    }

    @JvmStatic
    fun getInstance(): MessagesService = instance
  }
}
