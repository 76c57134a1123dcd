/* Stand-in for the host IDE platform: the file editor providers (extension point fileEditorProvider) that accept a file. */
package com.intellij.openapi.fileEditor.ex

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

@Service
class FileEditorProviderManager {
  companion object {
    @JvmStatic
    fun getInstance(): FileEditorProviderManager =
      ApplicationManager.getApplication().getService(FileEditorProviderManager::class.java)
  }

  fun getProviderList(project: Project, file: VirtualFile): List<FileEditorProvider> =
    FileEditorProvider.EP_FILE_EDITOR_PROVIDER.extensionList.filter { it.accept(project, file) }

  suspend fun getProvidersAsync(project: Project, file: VirtualFile): List<FileEditorProvider> = getProviderList(project, file)
}
