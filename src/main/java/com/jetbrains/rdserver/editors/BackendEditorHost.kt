package com.jetbrains.rdserver.editors

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.RdEditorCaretState
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rdserver.requests.getEngine
import java.util.concurrent.ConcurrentHashMap

/**
 * The editors of one client session that are shared with the client, each under its text control id.
 */
class BackendEditorHost(val session: ClientAppSession) {
  companion object {
    private val SYNCHRONIZER_KEY = Key.create<EditorSynchronizer>("BackendEditorHost.synchronizer")

    fun getInstance(session: ClientAppSession): BackendEditorHost = session.getService(BackendEditorHost::class.java)

    fun getSynchronizer(editor: Editor): EditorSynchronizer? = editor.getUserData(SYNCHRONIZER_KEY)

    fun getTextControlId(editor: Editor): TextControlId? = getSynchronizer(editor)?.textControlId
  }

  inner class EditorSynchronizer(val editor: Editor, val textControlId: TextControlId) {
    /** Sends the caret position, as the client's first state of the editor. */
    fun sendInitialCaretState() {
      session.getEngine().getCurrentChangeScope().pushChange(RdEditorCaretState(textControlId, editor.caretModel.offset))
    }
  }

  private val synchronizers = ConcurrentHashMap<TextControlId, EditorSynchronizer>()

  fun bindEditor(editor: Editor, id: TextControlId): EditorSynchronizer {
    val synchronizer = EditorSynchronizer(editor, id)
    synchronizers[id] = synchronizer
    editor.putUserData(SYNCHRONIZER_KEY, synchronizer)
    return synchronizer
  }

  fun tryGetSynchronizer(id: TextControlId): EditorSynchronizer? = synchronizers[id]
}

fun Editor.getTextControlId(): TextControlId? = BackendEditorHost.getTextControlId(this)
