package com.jetbrains.rdserver.portForwarding.persist

import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The ports the user forwarded in a project, kept so that they can be forwarded again when a client reconnects.
 */
class PerProjectPortForwardingPersistentService(private val project: Project) {
  companion object {
    fun getInstance(project: Project): PerProjectPortForwardingPersistentService =
      project.getService(PerProjectPortForwardingPersistentService::class.java)
  }

  data class PersistedPort(val portNumber: Int, val direction: PortDirectionType, val name: String?, val description: String?)

  private val ports = CopyOnWriteArrayList<PersistedPort>()

  val persistedPorts: List<PersistedPort>
    get() = ports.toList()

  fun persistPort(port: ForwardedPort) {
    deletePersistedPort(port)
    ports.add(PersistedPort(port.targetPortNumber, port.direction, port.presentation.name, port.presentation.description))
  }

  fun deletePersistedPort(port: ForwardedPort) {
    ports.removeIf { it.portNumber == port.targetPortNumber && it.direction == port.direction }
  }

  private val ForwardedPort.direction: PortDirectionType
    get() = if (configuration.isPerClientReversedForwardedPort) PortDirectionType.REVERSED else PortDirectionType.DIRECT
}
