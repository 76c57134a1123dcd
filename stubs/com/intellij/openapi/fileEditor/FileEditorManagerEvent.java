/* Stand-in for the host IDE platform: the editor tab selection changed from one file and editor to another. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;

public class FileEditorManagerEvent {
  private final FileEditorManager manager;
  private final VirtualFile oldFile;
  private final FileEditor oldEditor;
  private final VirtualFile newFile;
  private final FileEditor newEditor;

  public FileEditorManagerEvent(FileEditorManager manager, VirtualFile oldFile, FileEditor oldEditor, VirtualFile newFile, FileEditor newEditor) {
    this.manager = manager;
    this.oldFile = oldFile;
    this.oldEditor = oldEditor;
    this.newFile = newFile;
    this.newEditor = newEditor;
  }

  public FileEditorManagerEvent(FileEditorManager manager, com.intellij.openapi.fileEditor.ex.FileEditorWithProvider oldEditorWithProvider,
                                com.intellij.openapi.fileEditor.ex.FileEditorWithProvider newEditorWithProvider) {
    this(manager,
         oldEditorWithProvider == null ? null : oldEditorWithProvider.getFileEditor().getFile(),
         oldEditorWithProvider == null ? null : oldEditorWithProvider.getFileEditor(),
         newEditorWithProvider == null ? null : newEditorWithProvider.getFileEditor().getFile(),
         newEditorWithProvider == null ? null : newEditorWithProvider.getFileEditor());
  }

  public FileEditorManager getManager() {
    return manager;
  }

  public VirtualFile getOldFile() {
    return oldFile;
  }

  public FileEditor getOldEditor() {
    return oldEditor;
  }

  public VirtualFile getNewFile() {
    return newFile;
  }

  public FileEditor getNewEditor() {
    return newEditor;
  }
}
