package com.jetbrains.rdserver.editors

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.editor.CaretModel
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.DocumentImpl
import com.intellij.openapi.util.UserDataHolderBase
import com.jetbrains.rd.ide.model.RdDocumentId
import com.jetbrains.rd.ide.model.RdDocumentInitialText
import com.jetbrains.rd.ide.model.RdEditorCaretState
import com.jetbrains.rd.ide.model.RdItemVersion
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.daemon.BackendMarkupContributor
import com.jetbrains.rdserver.daemon.BackendMarkupHost
import com.jetbrains.rdserver.document.BackendDocumentHost
import com.jetbrains.rdserver.requests.getEngine
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BackendEditorStatesTest {
  private class TestEditor(private val caretOffset: Int) : UserDataHolderBase(), Editor {
    override fun getCaretModel(): CaretModel = object : CaretModel {
      override fun getOffset(): Int = caretOffset
      override fun moveToOffset(offset: Int) {}
    }
  }

  private val session = ClientAppSessionImpl(ClientId("guest"), ApplicationManager.getApplication())
  private val documentId = RdDocumentId("doc-1")
  private val document = DocumentImpl("hello", false)

  init {
    BackendDocumentHost.getInstance(session).bindDocument(document, documentId)
  }

  @Test
  fun `initial text and caret of a shared editor come in one patch, then its markup is sent again`() {
    val editor = TestEditor(3)
    val id = TextControlId("editor-1", documentId)
    BackendEditorHost.getInstance(session).bindEditor(editor, id)
    val recovered = CountDownLatch(1)
    BackendMarkupHost.getInstance(session).registerContributor(Lifetime.Eternal, editor, object : BackendMarkupContributor {
      override fun recoverMarkupState() = recovered.countDown()
    })

    val patch = runBlocking { getEditorStates(session, listOf(id)) }

    assertEquals(listOf(RdDocumentInitialText(documentId, "hello"), RdEditorCaretState(id, 3)), patch.items)
    assertEquals(listOf(RdItemVersion("doc-1", document.modificationStamp)), patch.expectedItemVersions)
    assertFalse(session.getEngine().hasActivePatch)
    assertTrue(recovered.await(30, TimeUnit.SECONDS))
  }

  @Test
  fun `ids without a shared document are skipped, and a document without a shared editor sends only its text`() {
    val unknownDocument = TextControlId("editor-2", RdDocumentId("unknown"))
    val noEditor = TextControlId("editor-3", documentId)

    val patch = runBlocking { getEditorStates(session, listOf(unknownDocument, noEditor)) }

    assertEquals(listOf(RdDocumentInitialText(documentId, "hello")), patch.items)
    assertFalse(session.getEngine().hasActivePatch)
  }
}
