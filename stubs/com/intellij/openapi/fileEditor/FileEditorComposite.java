/* Stand-in for the host IDE platform: the editors opened together for one file (one editor tab). */
package com.intellij.openapi.fileEditor;

import java.util.List;

public interface FileEditorComposite {
  FileEditorComposite EMPTY = () -> List.of();

  List<FileEditor> getAllEditors();
}
