/* Stand-in for the host IDE platform: the editors of one file in one tab, one of them selected. */
package com.intellij.openapi.fileEditor.impl

import com.intellij.openapi.Disposable
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorComposite
import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.vfs.VirtualFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

open class EditorComposite(
  val file: VirtualFile,
  model: Flow<EditorCompositeModel>,
  val project: Project,
  val coroutineScope: CoroutineScope,
) : FileEditorComposite, Disposable {
  private val editorsWithProviders = CopyOnWriteArrayList<FileEditorWithProvider>()

  @Volatile
  var selectedWithProvider: FileEditorWithProvider? = null
    private set

  init {
    if (model is PrecomputedFlow) {
      setModel(model.model)
    }
    else {
      coroutineScope.launch { model.collect { setModel(it) } }
    }
  }

  private fun setModel(model: EditorCompositeModel) {
    editorsWithProviders.addAll(model.fileEditorAndProviders)
    if (selectedWithProvider == null) selectedWithProvider = editorsWithProviders.firstOrNull()
  }

  val allEditorsWithProviders: List<FileEditorWithProvider>
    get() = editorsWithProviders.toList()

  override fun getAllEditors(): List<FileEditor> = editorsWithProviders.map { it.fileEditor }

  fun setSelectedEditor(providerId: String) {
    editorsWithProviders.firstOrNull { it.provider.editorTypeId == providerId }?.let { selectedWithProvider = it }
  }

  fun setSelectedEditor(editorWithProvider: FileEditorWithProvider) {
    if (editorsWithProviders.contains(editorWithProvider)) selectedWithProvider = editorWithProvider
  }

  override fun dispose() {
    coroutineScope.cancel()
    editorsWithProviders.forEach { Disposer.dispose(it.fileEditor) }
    editorsWithProviders.clear()
    selectedWithProvider = null
  }
}
