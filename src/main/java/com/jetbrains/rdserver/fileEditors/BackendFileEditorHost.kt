package com.jetbrains.rdserver.fileEditors

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.util.Key

/**
 * The file editors opened for one client session; each carries the id of the client it belongs to.
 */
class BackendFileEditorHost(val session: ClientProjectSession) {
  companion object {
    private val CLIENT_ID_KEY = Key.create<ClientId>("BackendFileEditorHost.clientId")

    fun getInstance(session: ClientProjectSession): BackendFileEditorHost = BackendFileEditorHost(session)

    /** The client whose editor this is; editors that no client session opened belong to the local client. */
    fun getClientId(editor: FileEditor): ClientId = editor.getUserData(CLIENT_ID_KEY) ?: ClientId.localId
  }

  fun bindEditor(editor: FileEditor) {
    editor.putUserData(CLIENT_ID_KEY, session.clientId)
  }
}
