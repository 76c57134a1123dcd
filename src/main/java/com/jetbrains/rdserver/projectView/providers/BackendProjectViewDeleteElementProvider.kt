package com.jetbrains.rdserver.projectView.providers

import com.intellij.ide.DeleteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.vfs.VirtualFile

object BackendProjectViewDeleteElementProvider : DeleteProvider {
  override fun canDeleteElement(dataContext: DataContext): Boolean {
    val files = PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext) ?: return false
    return files.isNotEmpty() && files.all { it.isValid && it.isWritable }
  }

  override fun deleteElement(dataContext: DataContext) {
    if (!canDeleteElement(dataContext)) return
    val files: Array<VirtualFile> = PlatformDataKeys.VIRTUAL_FILE_ARRAY.getData(dataContext) ?: return
    for (file in files) {
      file.delete(this)
    }
  }
}
