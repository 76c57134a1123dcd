package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.ui.ControllerConnectionNotifications

/**
 * Shows the dialog telling that another controller has connected; the connection loop
 * is terminated from the dialog's callback.
 */
internal fun LinkConnectionLoop.handleOtherControllerConnected() {
  ControllerConnectionNotifications.showOtherControllerConnectedDialog { terminate() }
}
