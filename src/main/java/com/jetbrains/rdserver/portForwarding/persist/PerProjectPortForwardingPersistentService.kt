package com.jetbrains.rdserver.portForwarding.persist

import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort

/**
 * Receives the ports the user forwards, or stops forwarding, in a project.
 */
class PerProjectPortForwardingPersistentService(private val project: Project) {
  companion object {
    fun getInstance(project: Project): PerProjectPortForwardingPersistentService =
      project.getService(PerProjectPortForwardingPersistentService::class.java)
  }

  fun persistPort(port: ForwardedPort) {
  }

  fun deletePersistedPort(port: ForwardedPort) {
  }
}
