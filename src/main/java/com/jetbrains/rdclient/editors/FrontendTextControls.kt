package com.jetbrains.rdclient.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Editor
import com.jetbrains.rd.ide.model.TextControlId
import java.util.concurrent.ConcurrentHashMap

/**
 * The editors of one session by their text control id. An id stays "recently closed" after its editor is unbound,
 * until it is bound again or [RECENTLY_CLOSED_LIMIT] later ids have been closed.
 */
class FrontendTextControlHost(private val session: ClientAppSession) {
  companion object {
    private const val RECENTLY_CLOSED_LIMIT = 100

    fun getInstance(session: ClientAppSession): FrontendTextControlHost = session.getService(FrontendTextControlHost::class.java)
  }

  private val editors = ConcurrentHashMap<TextControlId, Editor>()
  private val recentlyClosed = LinkedHashSet<TextControlId>()

  fun bindEditor(id: TextControlId, editor: Editor) {
    synchronized(recentlyClosed) { recentlyClosed.remove(id) }
    editors[id] = editor
  }

  fun unbindEditor(id: TextControlId) {
    editors.remove(id) ?: return
    synchronized(recentlyClosed) {
      recentlyClosed.add(id)
      if (recentlyClosed.size > RECENTLY_CLOSED_LIMIT) recentlyClosed.remove(recentlyClosed.first())
    }
  }

  fun getEditor(id: TextControlId): Editor? = editors[id]

  fun isRecentlyClosed(id: TextControlId): Boolean = synchronized(recentlyClosed) { id in recentlyClosed }
}
