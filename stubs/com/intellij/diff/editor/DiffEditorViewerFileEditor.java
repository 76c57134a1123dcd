/* Stand-in for the host IDE platform: the file editor of a diff tab. */
package com.intellij.diff.editor;

import com.intellij.openapi.fileEditor.FileEditor;

public interface DiffEditorViewerFileEditor extends FileEditor {
  DiffEditorViewer getEditorViewer();
}
