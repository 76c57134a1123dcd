package com.jetbrains.thinclient.unattendedHost.controlCenter.ui

import javax.swing.Icon
import javax.swing.JLabel
import org.jetbrains.annotations.Nls

/** The host's status in the toolbar; hidden while there is nothing to show. */
open class StatusLabel : JLabel() {
  init {
    isVisible = false
  }

  fun updateStatus(text: @Nls String?, icon: Icon?) {
    setText(text)
    setIcon(icon)
    isVisible = !text.isNullOrEmpty() || icon != null
  }
}
