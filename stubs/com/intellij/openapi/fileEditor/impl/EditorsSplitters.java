/* Stand-in for the host IDE platform: the editor area, split into windows; one of them is current. */
package com.intellij.openapi.fileEditor.impl;

public class EditorsSplitters {
  private volatile EditorWindow currentWindow;

  public EditorWindow getCurrentWindow() {
    return currentWindow;
  }

  public void setCurrentWindow(EditorWindow window) {
    currentWindow = window;
  }
}
