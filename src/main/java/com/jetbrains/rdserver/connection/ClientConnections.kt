package com.jetbrains.rdserver.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.rd.platform.codeWithMe.H.J.s.N
import com.jetbrains.rd.platform.codeWithMe.H.W
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.ports.FixedPort
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.SocketException
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * The port to listen on, given by number.
 */
typealias FixedPortSource = FixedPort

/**
 * Binds a server socket for the clients of the host to [address] (all addresses if null) and [port].
 */
fun bindClientListener(address: InetAddress?, port: Int, logger: Logger): ServerSocket {
  val serverSocket = ServerSocket()
  serverSocket.bind(InetSocketAddress(address, port))
  logger.info("Listening for clients on ${serverSocket.localSocketAddress}")
  return serverSocket
}

/**
 * Holds the connections of the clients of the host.
 */
class ClientConnectionManager {
  private val logger = Logger.getInstance(ClientConnectionManager::class.java)

  val connections: ClientConnections = ClientConnections()

  private val clientInfos = ConcurrentHashMap<N, ClientInfo>()

  fun register(clientId: ClientId, wire: W, clientInfo: ClientInfo) {
    connections.add(clientId, ClientConnection(ProtocolConnection(wire)))
    clientInfos[wire.k()] = clientInfo
  }

  fun getClientInfo(transportInfo: N): ClientInfo = clientInfos[transportInfo] ?: error("No client connected over $transportInfo")

  fun accept(lifetime: Lifetime, socket: Socket) {
    logger.info("Client connected from ${socket.remoteSocketAddress}")
    lifetime.onTermination { socket.close() }
  }
}

class ClientInfo(val anonymizedInstallId: String)

class ProtocolConnection(private val wire: W) {
  fun k(): W = wire
}

class ClientConnection(private val protocolConnection: ProtocolConnection) {
  fun k(): ProtocolConnection = protocolConnection
}

/**
 * The connections of the clients, by client id.
 */
class ClientConnections {
  private val connections = ConcurrentHashMap<ClientId, ClientConnection>()

  fun add(clientId: ClientId, connection: ClientConnection) {
    connections[clientId] = connection
  }

  fun k(clientId: ClientId): ClientConnection = connections[clientId] ?: error("Client $clientId is not connected")
}

/**
 * The connections of the guests of a project.
 */
class ClientConnectionService(private val project: Project) {
  companion object {
    fun getInstance(project: Project): ClientConnectionService = project.getService(ClientConnectionService::class.java)
  }

  val connectionManager: ClientConnectionManager = ClientConnectionManager()
}

/**
 * Listens for the clients of the host on a port, while a lifetime lasts.
 */
@Service
class ConnectionListener {
  companion object {
    private val logger = Logger.getInstance(ConnectionListener::class.java)

    fun getInstance(): ConnectionListener = service()
  }

  /**
   * @param acceptSeveralClients keep accepting after the first client has connected
   * @param loopbackByDefault listen on the loopback address when no address is given, on all addresses otherwise
   * @return the bound address
   */
  fun listen(
    lifetime: Lifetime,
    connectionManager: ClientConnectionManager,
    address: InetAddress?,
    portSource: FixedPortSource,
    acceptSeveralClients: Boolean,
    loopbackByDefault: Boolean,
  ): InetSocketAddress {
    val bindAddress = address ?: if (loopbackByDefault) InetAddress.getLoopbackAddress() else null
    val serverSocket = bindClientListener(bindAddress, portSource.portNumber, logger)
    lifetime.onTermination { serverSocket.close() }
    thread(isDaemon = true, name = "ConnectionListener ${serverSocket.localPort}") {
      try {
        do {
          connectionManager.accept(lifetime, serverSocket.accept())
        } while (acceptSeveralClients)
      }
      catch (e: SocketException) {
        logger.info("Stopped listening on ${serverSocket.localSocketAddress}: ${e.message}")
      }
      finally {
        if (!acceptSeveralClients) serverSocket.close()
      }
    }
    return serverSocket.localSocketAddress as InetSocketAddress
  }
}
