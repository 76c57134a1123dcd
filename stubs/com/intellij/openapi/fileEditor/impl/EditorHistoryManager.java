/* Stand-in for the host IDE platform: the history of opened editors. */
package com.intellij.openapi.fileEditor.impl;

public final class EditorHistoryManager {
  private EditorHistoryManager() {
  }

  /** Marks a file of a non-local file system that is kept in the editor history all the same. */
  public interface IncludeInEditorHistoryFile {
  }
}
