/* Stand-in for the host IDE platform: a console with an output editor and an input editor. */
package com.intellij.execution.console;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorImpl;

import java.awt.BorderLayout;

public class LanguageConsoleImpl extends ConsoleViewImpl {
  private final EditorImpl consoleEditor = new EditorImpl();

  public LanguageConsoleImpl() {
    add(consoleEditor.getComponent(), BorderLayout.SOUTH);
  }

  public Editor getConsoleEditor() {
    return consoleEditor;
  }
}
