/* Stand-in for the host IDE platform: a console view, a panel around its output editor. */
package com.intellij.execution.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;

import javax.swing.JPanel;
import java.awt.BorderLayout;

public class ConsoleViewImpl extends JPanel {
  private final EditorImpl editor = new EditorImpl();

  public ConsoleViewImpl() {
    super(new BorderLayout());
    add(editor.getComponent(), BorderLayout.CENTER);
  }

  public Editor getEditor() {
    return editor;
  }
}
