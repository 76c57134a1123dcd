package com.jetbrains.rdclient.editors

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.ide.model.TextControlId
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class FrontendTextControlHostTest {
  private val disposable = Disposer.newDisposable()

  @AfterEach
  fun tearDown() = Disposer.dispose(disposable)

  private fun newSession(): FrontendTextControlHost {
    val application = ApplicationManager.getApplication()
    val session = ClientAppSessionImpl(ClientId("client-" + System.nanoTime()), application)
    ClientSessionsManager.getInstance().registerSession(disposable, session)
    return FrontendTextControlHost.getInstance(session)
  }

  private fun newEditor(): Editor = EditorImpl()

  @Test
  fun `the id resolves to the editor bound in a session`() {
    val id = TextControlId("editor-1")
    val editor = newEditor()
    newSession()
    newSession().bindEditor(id, editor)
    assertSame(editor, id.toEditor())
  }

  @Test
  fun `a closed, an unknown or an ambiguous id gives no editor`() {
    val closed = TextControlId("closed")
    val host = newSession()
    host.bindEditor(closed, newEditor())
    host.unbindEditor(closed)
    assertNull(closed.toEditorOrNull())

    val unknown = TextControlId("unknown")
    assertThrows<IllegalStateException> { unknown.toEditor() }

    val shared = TextControlId("shared")
    newSession().bindEditor(shared, newEditor())
    newSession().bindEditor(shared, newEditor())
    assertNull(shared.toEditorOrNull())
  }
}
