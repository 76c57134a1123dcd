package com.jetbrains.rdclient.actions.cwm

import com.intellij.openapi.actionSystem.ActionUiKind
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.impl.PresentationFactory
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.components.Service
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.ConcurrentHashMap

/**
 * Expansions of action groups that run through the backend, one pending request per action and place.
 */
@Service
class FrontendAsyncActionHost {
  private val pending = ConcurrentHashMap<Pair<String, String>, CompletableDeferred<Unit>>()

  suspend fun expandActionGroupAsync(
    presentationFactory: PresentationFactory,
    context: DataContext,
    place: String,
    id: String,
    uiKind: ActionUiKind,
    original: suspend () -> List<AnAction>
  ): List<AnAction> {
    val key = id to place
    val request = CompletableDeferred<Unit>()
    pending.put(key, request)?.complete(Unit)
    try {
      val children = original()
      children.forEach { presentationFactory.getPresentation(it) }
      return children
    }
    finally {
      pending.remove(key, request)
      request.complete(Unit)
    }
  }

  suspend fun awaitPendingRequests(id: String, place: String) {
    pending[id to place]?.await()
  }

  companion object {
    fun getInstance(session: ClientAppSession): FrontendAsyncActionHost = session.getService(FrontendAsyncActionHost::class.java)
  }
}
