/* Stand-in for the host IDE platform: the editors opened in a project by one client, a per-client project service. */
package com.intellij.openapi.fileEditor

import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.fileEditor.impl.EditorComposite
import com.intellij.openapi.fileEditor.impl.EditorCompositeModel
import com.intellij.openapi.fileEditor.impl.FileEditorOpenOptions
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

interface ClientFileEditorManager {
  fun getSelectedEditorWithProvider(file: VirtualFile): FileEditorWithProvider?

  fun getSelectedEditor(): FileEditor?

  fun getSelectedEditorWithProvider(): FileEditorWithProvider?

  fun getSelectedEditors(): List<FileEditor>

  fun getSelectedTextEditor(): Editor?

  fun getSelectedFile(): VirtualFile?

  fun getSelectedFiles(): List<VirtualFile>

  fun setSelectedEditor(file: VirtualFile, providerId: String)

  fun getEditors(file: VirtualFile): List<FileEditor>

  fun getEditorsWithProviders(file: VirtualFile): List<FileEditorWithProvider>

  fun getAllEditors(): List<FileEditor>

  fun getAllFiles(): List<VirtualFile>

  fun getComposite(file: VirtualFile): EditorComposite?

  fun getComposite(editor: FileEditor): EditorComposite?

  fun getAllComposites(file: VirtualFile): List<EditorComposite>

  fun getAllComposites(): List<EditorComposite>

  fun createComposite(file: VirtualFile, coroutineScope: CoroutineScope, model: Flow<EditorCompositeModel>): EditorComposite?

  fun removeComposite(composite: EditorComposite)

  fun openFile(file: VirtualFile, options: FileEditorOpenOptions): FileEditorComposite

  suspend fun openFileAsync(file: VirtualFile, options: FileEditorOpenOptions): FileEditorComposite

  fun closeFile(file: VirtualFile, closeAllCopies: Boolean)

  fun isFileOpen(file: VirtualFile): Boolean
}
