package com.jetbrains.rdserver.document

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.document.DocumentSynchronizer
import com.jetbrains.rd.ide.document.PatchEngineDocumentSynchronizer
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rdserver.requests.getEngine
import java.util.concurrent.ConcurrentHashMap

/** The documents of one client session that are shared with the client, each under its document id. */
class BackendDocumentHost(val session: ClientAppSession) {
  private val byId = ConcurrentHashMap<RdDocumentId, PatchEngineDocumentSynchronizer>()
  private val byDocument = ConcurrentHashMap<Document, PatchEngineDocumentSynchronizer>()

  fun bindDocument(document: Document, id: RdDocumentId): PatchEngineDocumentSynchronizer {
    val synchronizer = PatchEngineDocumentSynchronizer(session.getEngine(), document, id)
    byId[id] = synchronizer
    byDocument[document] = synchronizer
    return synchronizer
  }

  fun tryGetSynchronizer(document: Document): DocumentSynchronizer? = byDocument[document]

  fun tryGetSynchronizer(id: RdDocumentId): DocumentSynchronizer? = byId[id]

  companion object {
    fun getInstance(session: ClientAppSession): BackendDocumentHost = session.getService(BackendDocumentHost::class.java)
  }
}

fun RdDocumentId.toSynchronizerOrNull(session: ClientAppSession): DocumentSynchronizer? =
  BackendDocumentHost.getInstance(session).tryGetSynchronizer(this)
