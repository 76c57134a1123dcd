/*
 * Adapts a backend file editor, described by BeFileEditorModel, to the FileEditor interface. Its
 * Swing component is built from the model's content and tied to editorLifetime. The name comes
 * from the model and validity from the file. State, modification and property listeners are not
 * tracked.
 */
package com.jetbrains.rdclient.fileEditors

import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.util.UserDataHolderBase
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.ex.IdeFocusTraversalPolicy
import com.jetbrains.rd.ide.model.BeFileEditorModel
import com.jetbrains.rd.ui.bindable.getView
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.valueOrThrow
import java.beans.PropertyChangeListener
import javax.swing.JComponent

/**
 * Provides access to backend side FileEditor via editorModel
 */
class FrontendDefaultFileEditor(private val _file: VirtualFile, editorLifetime: Lifetime, private val editorModel: BeFileEditorModel) : UserDataHolderBase(), FileEditor {
  /**
   * Built on the first getComponent or getPreferredFocusedComponent call, then reused, so both
   * return the same view.
   */
  private val beComponent: JComponent by lazy {
    editorModel.content.getView(editorLifetime)
  }

  override fun getComponent(): JComponent = beComponent

  override fun getPreferredFocusedComponent(): JComponent? = IdeFocusTraversalPolicy.getPreferredFocusedComponent(beComponent)

  /**
   * valueOrThrow throws if the model's name property has no value yet.
   */
  override fun getName(): String = editorModel.name.valueOrThrow

  override fun setState(state: FileEditorState) {}

  override fun isModified(): Boolean = false

  override fun isValid(): Boolean = _file.isValid

  override fun addPropertyChangeListener(listener: PropertyChangeListener) {

  }

  override fun removePropertyChangeListener(listener: PropertyChangeListener) {

  }

  override fun getFile(): VirtualFile = _file

  override fun dispose() {}
}
