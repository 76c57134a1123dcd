package com.jetbrains.thinclient.ui

import com.intellij.openapi.application.ApplicationManager

/**
 * Ends the client's connection when it may not go on: the client runs for its connection only, so it exits.
 */
object DisconnectHelper {
  fun forceDisconnect() {
    ApplicationManager.getApplication().exit(true, true, false)
  }
}
