package com.jetbrains.thinclient.link

import com.jetbrains.thinclient.connection.errors.RemoteDevErrorException
import com.jetbrains.thinclient.ui.ControllerConnectionNotifications

/**
 * Shows the remote dev error dialog with the description carried by the failure;
 * the connection loop is terminated from the dialog's callback.
 */
internal fun LinkConnectionLoop.handleRemoteDevError(e: Throwable) {
  val errorDescription = (e as RemoteDevErrorException).errorDescription()
  ControllerConnectionNotifications.showRemoteDevErrorDialog(errorMessage = errorDescription) { terminate() }
}
