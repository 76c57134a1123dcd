package com.jetbrains.rdserver.fileEditors

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.model.RdFileEditorId
import com.jetbrains.rd.ide.model.RdFileId
import com.jetbrains.rd.ide.model.RdOpenFileEditorsRequest
import com.jetbrains.rd.ide.model.fileEditorHostModel
import com.jetbrains.rdserver.core.protocolModel
import java.util.Collections
import java.util.IdentityHashMap
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * The file editors opened for one client session; each carries the id of the client it belongs to.
 */
class BackendFileEditorHost(val session: ClientProjectSession) {
  companion object {
    private val CLIENT_ID_KEY = Key.create<ClientId>("BackendFileEditorHost.clientId")

    fun getInstance(session: ClientProjectSession): BackendFileEditorHost =
      session.getService(BackendFileEditorHost::class.java) ?: error("No file editor host for $session")

    /** The client whose editor this is; editors that no client session opened belong to the local client. */
    fun getClientId(editor: FileEditor): ClientId = editor.getUserData(CLIENT_ID_KEY) ?: ClientId.localId
  }

  private val editors = ConcurrentHashMap<RdFileEditorId, FileEditor>()
  private val editorIds = Collections.synchronizedMap(IdentityHashMap<FileEditor, RdFileEditorId>())
  private val lastEditorId = AtomicInteger()

  fun bindEditor(editor: FileEditor) {
    editor.putUserData(CLIENT_ID_KEY, session.clientId)
    editorIds.computeIfAbsent(editor) { RdFileEditorId(lastEditorId.incrementAndGet()).also { id -> editors[id] = editor } }
  }

  /** The id under which the client knows a bound editor. */
  fun getEditorId(editor: FileEditor): RdFileEditorId? = editorIds[editor]

  fun getEditor(id: RdFileEditorId): FileEditor? = editors[id]

  private val compositeFileIds = Collections.synchronizedMap(WeakHashMap<EditorComposite, RdFileId>())

  /** Binds the editors of a composite opened for the client, under the id the client knows its file by. */
  fun bindComposite(fileId: RdFileId, composite: EditorComposite) {
    compositeFileIds[composite] = fileId
    composite.allEditors.forEach { bindEditor(it) }
  }

  /** Asks the client to show the editors of a bound composite. */
  fun requestEditorOpeningOnClient(composite: EditorComposite, options: FileEditorOpenOptions) {
    val fileId = compositeFileIds[composite] ?: return
    val request = RdOpenFileEditorsRequest(
      fileId = fileId,
      editorIds = composite.allEditors.mapNotNull { getEditorId(it) },
      selectedEditorId = composite.selectedWithProvider?.let { getEditorId(it.fileEditor) },
      selectAsCurrent = options.selectAsCurrent,
      requestFocus = options.requestFocus,
    )
    session.protocolModel.fileEditorHostModel.openFileEditors.fire(request)
  }

  /** Asks the client to close every tab of the composite's file. */
  fun closeFileWithCopies(composite: EditorComposite) {
    val fileId = compositeFileIds[composite] ?: return
    session.protocolModel.fileEditorHostModel.closeFileWithCopies.fire(fileId)
  }
}
