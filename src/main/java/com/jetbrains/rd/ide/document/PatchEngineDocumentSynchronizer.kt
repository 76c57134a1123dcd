package com.jetbrains.rd.ide.document

import com.intellij.openapi.editor.Document
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentInitialText
import com.jetbrains.rd.ide.requests.PatchEngine

/** A document shared with a client under its id. */
interface DocumentSynchronizer {
  val document: Document
  val documentId: RdDocumentId
}

/** Sends a document's changes to the client through the patch engine. */
class PatchEngineDocumentSynchronizer(
  private val engine: PatchEngine,
  override val document: Document,
  override val documentId: RdDocumentId,
) : DocumentSynchronizer {
  /** Sends the whole text, as the client's first copy of the document. */
  fun sendInitialTextChange() {
    val changeScope = engine.getCurrentChangeScope()
    changeScope.pushChange(RdDocumentInitialText(documentId, document.text.toString()))
    changeScope.expectVersion(documentId.id, document.modificationStamp)
  }
}
