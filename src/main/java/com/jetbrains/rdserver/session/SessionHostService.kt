package com.jetbrains.rdserver.session

import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.lifetime
import com.jetbrains.rd.platform.codeWithMe.users.CodeWithMeSystemSettings
import com.jetbrains.rdserver.connection.ClientConnectionService
import com.jetbrains.rdserver.connection.ConnectionListener
import com.jetbrains.rdserver.connection.FixedPortSource
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CompletionStage

/**
 * Hosts the session of a project: listens for guests, and gives the link through the lobby by which they join.
 */
class SessionHostService(private val project: Project) {
  companion object {
    fun getInstance(project: Project): SessionHostService = project.getService(SessionHostService::class.java)
  }

  @Volatile
  var listeningAddress: InetSocketAddress? = null
    private set

  fun startListening(host: String, port: Int) {
    listeningAddress = ConnectionListener.getInstance()
      .listen(project.lifetime, ClientConnectionService.getInstance(project).connectionManager, InetAddress.getByName(host), FixedPortSource(port), true, true)
  }

  /**
   * The join link of the session: the lobby address, with the address the host listens on in its fragment.
   */
  fun requestServerUrl(): CompletionStage<URI> {
    val address = listeningAddress ?: startListening()
    val lobby = CodeWithMeSystemSettings.getLobbyUrl().serverURL
    return CompletableFuture.completedFuture(URI(lobby.scheme, lobby.authority, lobby.path, "${address.hostString}:${address.port}"))
  }

  private fun startListening(): InetSocketAddress {
    startListening(InetAddress.getLoopbackAddress().hostAddress, 0)
    return listeningAddress!!
  }
}
