package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import java.util.concurrent.atomic.AtomicInteger

/**
 * The host side of the remote UI: host windows register their adapters here and are bound to a remote client's
 * connection when they are shown. The welcome frame is not shown while it is postponed.
 */
@Service
class LuxHostService {
  companion object {
    fun getInstance(): LuxHostService = service()
  }

  @Volatile
  var isWelcomeFrameShowingPostponed: Boolean = false
    private set

  fun postponeWelcomeFrameShowing() {
    isWelcomeFrameShowingPostponed = true
  }

  private val nextId = AtomicInteger()

  /** A new id for [adapter], which it keeps while [lifetime] lives. */
  fun register(lifetime: Lifetime, adapter: LuxComponentAdapter): Int = nextId.incrementAndGet()

  /** Binds [adapter] to the connection of a remote client, if one is connected. */
  fun bindIfPossible(adapter: LuxComponentAdapter) {
    val session = ClientSessionsManager.getInstance().getSessions(ClientKind.REMOTE).filterIsInstance<ClientAppSession>().firstOrNull()
                  ?: return
    adapter.bindTo(session.service<LuxHostConnection>())
  }
}
