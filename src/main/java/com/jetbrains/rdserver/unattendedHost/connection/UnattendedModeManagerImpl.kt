package com.jetbrains.rdserver.unattendedHost.connection

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Key
import com.jetbrains.rdserver.connection.bindClientListener
import com.jetbrains.rdserver.ports.RemotePort
import java.net.InetAddress
import java.net.ServerSocket

/**
 * The unattended mode of the host: no user sits at it, clients connect to the port it listens on.
 */
@Service
class UnattendedModeManagerImpl {
  companion object {
    private val logger = Logger.getInstance(UnattendedModeManagerImpl::class.java)

    @JvmField
    val UNATTENDED_HOST_PROJECT_LINK_KEY: Key<String?> = Key.create("unattended.host.project.link")

    /** Whether the projects that clients open are trusted without asking. */
    @JvmStatic
    var shouldTrustAllProjects: Boolean = false

    fun getInstance(): UnattendedModeManagerImpl = service()

    /** "true"/"false" in any case, or a number, non-zero meaning true; anything else gives null. */
    fun String?.toBooleanWithNumerics(): Boolean? {
      val text = this?.trim() ?: return null
      text.lowercase().toBooleanStrictOrNull()?.let { return it }
      return text.toIntOrNull()?.let { it != 0 }
    }

    @JvmName("parseBooleanWithNumerics")
    fun toBooleanWithNumerics(value: String?): Boolean? = value.toBooleanWithNumerics()
  }

  class ListeningAddress(val address: Pair<InetAddress, Int>)

  @Volatile
  var isUnattendedMode: Boolean = false
    private set

  @Volatile
  private var serverSocket: ServerSocket? = null

  fun setUnattendedMode(value: Boolean) {
    isUnattendedMode = value
  }

  /**
   * Starts listening for clients on the given address (the loopback one by default) and port.
   */
  fun initUnattendedMode(address: InetAddress?, port: RemotePort): ListeningAddress {
    check(serverSocket == null) { "The unattended host is listening already" }
    val socket = bindClientListener(address ?: InetAddress.getLoopbackAddress(), port.portNumber, logger)
    serverSocket = socket
    isUnattendedMode = true
    return ListeningAddress(socket.inetAddress to socket.localPort)
  }

  /**
   * The link by which a client connects to this host directly, once it listens.
   */
  fun remoteDevDirectLink(): String? {
    val socket = serverSocket ?: return null
    return "tcp://${socket.inetAddress.hostAddress}:${socket.localPort}"
  }

  fun openProject(path: String): Project = ProjectManager.getInstance().loadAndOpenProject(path)
}
