package com.jetbrains.rdserver.unattendedHost

import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl

/**
 * The host is controlled remotely, by its clients, once it runs unattended.
 */
object UnattendedHostRemoteControlHandler {
  @JvmStatic
  fun isEnabled(): Boolean = UnattendedModeManagerImpl.getInstance().isUnattendedMode
}
