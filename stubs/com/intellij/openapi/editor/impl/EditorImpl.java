/* Stand-in for the host IDE platform: an editor with a fixed line height and character width and no folding. */
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.LogicalPosition;
import com.intellij.openapi.editor.VisualPosition;
import com.intellij.openapi.editor.ex.EditorEx;
import com.intellij.openapi.util.UserDataHolderBase;

import javax.swing.JScrollPane;
import java.awt.Point;

public class EditorImpl extends UserDataHolderBase implements EditorEx {
  private static final int LINE_HEIGHT = 16;
  private static final int CHAR_WIDTH = 8;

  private final EditorComponentImpl component = new EditorComponentImpl(this);
  private final JScrollPane scrollPane = new JScrollPane(component);

  public EditorComponentImpl getContentComponent() {
    return component;
  }

  @Override
  public JScrollPane getScrollPane() {
    return scrollPane;
  }

  public JScrollPane getComponent() {
    return scrollPane;
  }

  public com.intellij.openapi.editor.EditorKind getEditorKind() {
    return com.intellij.openapi.editor.EditorKind.MAIN_EDITOR;
  }

  public void suppressPainting(boolean suppress) {
  }

  public LogicalPosition visualToLogicalPosition(VisualPosition position) {
    return new LogicalPosition(position.line, position.column, position.leansRight);
  }

  public LogicalPosition xyToLogicalPosition(Point point) {
    return new LogicalPosition(Math.max(0, point.y / LINE_HEIGHT), Math.max(0, point.x / CHAR_WIDTH));
  }
}
