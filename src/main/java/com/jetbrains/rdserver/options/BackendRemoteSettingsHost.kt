package com.jetbrains.rdserver.options

import com.intellij.openapi.util.Key

/**
 * Shows the backend's settings pages to a client; the root pane of a window that hosts them holds
 * [SETTINGS_HOST_WINDOW_KEY] = true.
 */
class BackendRemoteSettingsHost {
  companion object {
    @JvmField
    val SETTINGS_HOST_WINDOW_KEY: Key<Boolean> = Key.create("BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY")
  }
}
