/* Stand-in for the host IDE platform: one window of the editor area. */
package com.intellij.openapi.fileEditor.impl;

public class EditorWindow {
  private final EditorTabbedContainer tabbedPane = new EditorTabbedContainer();

  public EditorTabbedContainer getTabbedPane() {
    return tabbedPane;
  }
}
