/* Stand-in for the host IDE platform: a diff viewer with two text editors side by side. */
package com.intellij.diff.tools.util.side;

import com.intellij.diff.FrameDiffTool;
import com.intellij.diff.util.Side;
import com.intellij.openapi.editor.Editor;

public abstract class TwosideTextDiffViewer implements FrameDiffTool.DiffViewer {
  public abstract Side getCurrentSide();

  public abstract Editor getCurrentEditor();
}
