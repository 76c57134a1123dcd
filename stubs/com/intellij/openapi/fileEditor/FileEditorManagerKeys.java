/* Stand-in for the host IDE platform: user data keys the editor manager puts on file editors. */
package com.intellij.openapi.fileEditor;

import com.intellij.openapi.util.Key;

public final class FileEditorManagerKeys {
  /** Whether the editor's provider may run while the project is being indexed. */
  public static final Key<Boolean> DUMB_AWARE = Key.create("FileEditorManagerKeys.DUMB_AWARE");

  private FileEditorManagerKeys() {
  }
}
