package com.jetbrains.rdserver.vcs

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rd.ide.model.diffViewer.DiffRequestChainModel
import java.beans.PropertyChangeListener
import javax.swing.JComponent
import javax.swing.JPanel

/**
 * The editor of a diff tab whose viewer runs on the client; [handler] holds the chain model the client reports into.
 */
class DiffRequestRemoteEditor(private val file: VirtualFile, val handler: Handler?) : UserDataHolderBase(), FileEditor {
  class Handler(val chainModel: DiffRequestChainModel?)

  private val component = JPanel()

  override fun getComponent(): JComponent = component

  override fun getPreferredFocusedComponent(): JComponent = component

  override fun getName(): String = file.name

  override fun setState(state: FileEditorState) {}

  override fun isModified(): Boolean = false

  override fun isValid(): Boolean = file.isValid

  override fun addPropertyChangeListener(listener: PropertyChangeListener) {}

  override fun removePropertyChangeListener(listener: PropertyChangeListener) {}

  override fun getFile(): VirtualFile = file

  override fun dispose() {}
}
