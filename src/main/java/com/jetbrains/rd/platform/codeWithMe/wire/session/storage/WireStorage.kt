package com.jetbrains.rd.platform.codeWithMe.wire.session.storage

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.platform.codeWithMe.wire.session.WireConnection
import com.jetbrains.rd.platform.codeWithMe.wire.session.WireSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/**
 * The wire sessions of the connected clients, by client id.
 */
class WireStorage {
  private val sessions = ConcurrentHashMap<ClientId, WireSession>()

  fun addSession(lifetime: Lifetime, session: WireSession) {
    sessions[session.clientId] = session
    lifetime.onTermination { sessions.remove(session.clientId, session) }
  }

  fun sessions(): Collection<WireSession> = sessions.values

  fun findSession(clientId: ClientId): WireSession? = sessions[clientId]

  fun findConnection(clientId: ClientId): WireConnection? = findSession(clientId)?.channel()?.status()?.connection()
}
