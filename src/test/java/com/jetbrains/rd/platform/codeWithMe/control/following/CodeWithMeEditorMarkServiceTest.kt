package com.jetbrains.rd.platform.codeWithMe.control.following

import com.intellij.openapi.editor.ex.EditorEx
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.tabs.impl.JBEditorTabs
import com.jetbrains.codeWithMe.model.RdUserId
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.users.UserManager
import org.junit.jupiter.api.AfterEach
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Test
import java.beans.PropertyChangeListener
import javax.swing.JComponent
import javax.swing.JPanel

class CodeWithMeEditorMarkServiceTest {
  private val project = ProjectImpl("shared", null)
  private val editorArea = JPanel()
  private val editor = EditorImpl()

  private class TestTextEditor(private val editor: EditorEx) : UserDataHolderBase(), TextEditor {
    override fun getEditor(): EditorEx = editor
    override fun getComponent(): JComponent = editor.scrollPane
    override fun getPreferredFocusedComponent(): JComponent = editor.scrollPane
    override fun getName(): String = "Text"
    override fun setState(state: FileEditorState) {}
    override fun isModified(): Boolean = false
    override fun isValid(): Boolean = true
    override fun addPropertyChangeListener(listener: PropertyChangeListener) {}
    override fun removePropertyChangeListener(listener: PropertyChangeListener) {}
    override fun getFile(): VirtualFile? = null
    override fun dispose() {}
  }

  init {
    val tabs = JBEditorTabs()
    tabs.add(editor.scrollPane)
    editorArea.add(tabs)
    (FileEditorManager.getInstance(project) as FileEditorManagerImpl).addEditor(TestTextEditor(editor))
  }

  @AfterEach
  fun closeProject() = project.dispose()

  @Test
  fun `editor area of the selected editor is marked once someone follows the local user`() {
    val service = CodeWithMeEditorMarkService.getInstance(project)
    val userManager = UserManager.getInstance(project)
    val guest = RdUserModel(RdUserId("guest-1"), "Ann", 0)

    userManager.users.add(guest)
    assertNull(service.markedComponent.value)

    userManager.followers.add(guest)
    assertSame(editorArea, service.markedComponent.value)
  }
}
