package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rdserver.connection.ClientConnectionManager
import com.jetbrains.rdserver.unattendedHost.connection.UnattendedModeManagerImpl

/**
 * The unattended host as a whole: whether it runs unattended, and the connections of its clients.
 */
@Service
class UnattendedHostManager {
  companion object {
    fun getInstance(): UnattendedHostManager = service()
  }

  val isUnattendedMode: Boolean
    get() = UnattendedModeManagerImpl.getInstance().isUnattendedMode

  val connectionManager: ClientConnectionManager = ClientConnectionManager()
}
