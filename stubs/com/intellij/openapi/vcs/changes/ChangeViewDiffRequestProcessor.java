/* Stand-in for the host IDE platform: the diff viewer of a changes view, stepping through its changes. */
package com.intellij.openapi.vcs.changes;

import com.intellij.diff.FrameDiffTool;
import com.intellij.diff.editor.DiffEditorViewer;

import java.util.List;

public abstract class ChangeViewDiffRequestProcessor implements DiffEditorViewer {
  public abstract List<?> iterateAllChanges();

  public abstract Object getCurrentChange();

  public abstract FrameDiffTool.DiffViewer getActiveViewer();
}
