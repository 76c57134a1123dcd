/* Stand-in for the host IDE platform: a diff viewer with one text editor. */
package com.intellij.diff.tools.util.side;

import com.intellij.diff.FrameDiffTool;
import com.intellij.openapi.editor.Editor;

public abstract class OnesideTextDiffViewer implements FrameDiffTool.DiffViewer {
  public abstract Editor getEditor();
}
