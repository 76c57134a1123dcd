package com.jetbrains.rdserver.vcs

import com.intellij.codeWithMe.ClientId
import com.intellij.diff.editor.SimpleDiffVirtualFile
import com.intellij.diff.requests.DiffRequest
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl
import com.intellij.openapi.project.impl.ProjectImpl
import com.jetbrains.rdserver.fileEditors.BackendFileEditorHost
import com.jetbrains.rdserver.followMe.FollowMeManager
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class BackendDiffFileEditorManagerListenerTest {
  private val project = ProjectImpl("p", "/p")
  private val guestId = ClientId("guest")
  private val guest = ClientProjectSessionImpl(project, ClientAppSessionImpl(guestId, ApplicationManager.getApplication()))
  private val manager = FileEditorManager.getInstance(project) as FileEditorManagerImpl

  init {
    project.getService(ClientSessionsManager::class.java).registerSession({}, guest)
  }

  private fun diffEditor() = DiffRequestRemoteEditor(SimpleDiffVirtualFile(object : DiffRequest() {
    override fun getTitle() = "a.txt"
  }), null)

  private fun selectedFor(clientId: ClientId) = ClientId.withClientId(clientId) { manager.selectedFiles }

  @Test
  fun `a following guest opens the diff the host selected`() {
    FollowMeManager.getInstance(project).follow(guestId, ClientId.localId)
    val editor = diffEditor()

    manager.addEditor(editor)

    assertArrayEquals(arrayOf(editor.file), selectedFor(guestId))
  }

  @Test
  fun `the host follows the guest whose diff selection changed, nobody else moves`() {
    val unfollowed = diffEditor()
    BackendFileEditorHost(guest).bindEditor(unfollowed)
    ClientId.withClientId(guestId) { manager.addEditor(unfollowed) }
    assertEquals(0, selectedFor(ClientId.localId).size)

    FollowMeManager.getInstance(project).follow(ClientId.localId, guestId)
    val followed = diffEditor()
    BackendFileEditorHost(guest).bindEditor(followed)
    ClientId.withClientId(guestId) { manager.addEditor(followed) }
    assertArrayEquals(arrayOf(followed.file), selectedFor(ClientId.localId))
  }
}
