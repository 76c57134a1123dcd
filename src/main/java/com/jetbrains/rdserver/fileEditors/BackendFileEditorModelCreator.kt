package com.jetbrains.rdserver.fileEditors

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.vfs.VirtualFile

/**
 * Builds the editor of a file for a client from a protocol model instead of a backend file editor; the backend then
 * creates no editor of that provider for the file.
 */
interface BackendFileEditorModelCreator {
  companion object {
    val EP: ExtensionPointName<BackendFileEditorModelCreator> = ExtensionPointName("com.intellij.rdserver.backendFileEditorModelCreator")
  }

  fun accept(session: ClientProjectSession, file: VirtualFile, provider: FileEditorProvider): Boolean
}
