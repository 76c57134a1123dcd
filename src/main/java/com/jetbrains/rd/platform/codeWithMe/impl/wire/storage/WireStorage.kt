package com.jetbrains.rd.platform.codeWithMe.impl.wire.storage

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/**
 * The open client connections by client id; a connection leaves the storage when its lifetime ends.
 */
class WireStorage {
  class Connection(val clientId: ClientId, private val lifetime: Lifetime) {
    fun connectionLifetime(): Lifetime = lifetime
  }

  private val connections = ConcurrentHashMap<ClientId, Connection>()

  fun addConnection(clientId: ClientId, lifetime: Lifetime): Connection {
    val connection = Connection(clientId, lifetime)
    connections[clientId] = connection
    lifetime.onTermination { connections.remove(clientId, connection) }
    return connection
  }

  fun findConnection(clientId: ClientId): Connection? = connections[clientId]
}
