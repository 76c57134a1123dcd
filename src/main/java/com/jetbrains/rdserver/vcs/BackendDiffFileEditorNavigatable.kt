package com.jetbrains.rdserver.vcs

import com.intellij.diff.editor.DiffViewerVirtualFile
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorNavigatable
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.string.IPrintable

/**
 * Opens a diff tab at the request [index] of its chain, with the viewer state ([ideState]) of the editor it was taken from.
 */
class BackendDiffFileEditorNavigatable(
  val project: Project,
  private val file: DiffViewerVirtualFile,
  val index: Int,
  val ideState: IPrintable?,
) : FileEditorNavigatable {
  override fun getFile(): DiffViewerVirtualFile = file

  override fun navigate(requestFocus: Boolean) {
    FileEditorManager.getInstance(project).openFileEditor(this, requestFocus)
  }

  override fun canNavigate(): Boolean = file.isValid
}
