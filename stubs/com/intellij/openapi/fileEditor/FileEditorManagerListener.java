/* Stand-in for the host IDE platform: listens to editor tabs opening, closing and being selected. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;

public interface FileEditorManagerListener {
  Topic<FileEditorManagerListener> FILE_EDITOR_MANAGER = new Topic<>(FileEditorManagerListener.class);

  default void fileOpened(FileEditorManager source, VirtualFile file) {
  }

  default void fileClosed(FileEditorManager source, VirtualFile file) {
  }

  default void selectionChanged(FileEditorManagerEvent event) {
  }

  default void fileOpenedSync(FileEditorManager source, VirtualFile file, java.util.List<com.intellij.openapi.fileEditor.ex.FileEditorWithProvider> editorsWithProviders) {
  }

  /** Told before a file is opened or closed. */
  interface Before {
    Topic<Before> FILE_EDITOR_MANAGER = new Topic<>(Before.class);

    default void beforeFileOpened(FileEditorManager source, VirtualFile file) {
    }

    default void beforeFileClosed(FileEditorManager source, VirtualFile file) {
    }
  }
}
