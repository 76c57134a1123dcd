/* Stand-in for the host IDE platform: told right after a file's editors are created, before the file counts as opened. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.fileEditor.ex.FileEditorWithProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.messages.Topic;

import java.util.List;

public interface FileOpenedSyncListener {
  Topic<FileOpenedSyncListener> TOPIC = new Topic<>(FileOpenedSyncListener.class);

  default void fileOpenedSync(FileEditorManager source, VirtualFile file, List<FileEditorWithProvider> editorsWithProviders) {
  }
}
