/* Stand-in for the host IDE platform: the tabs of one editor window. */
package com.intellij.openapi.fileEditor.impl;

import com.intellij.ui.tabs.JBTabs;
import com.intellij.ui.tabs.impl.JBEditorTabs;

public class EditorTabbedContainer {
  private final JBEditorTabs tabs = new JBEditorTabs();

  public JBTabs getTabs() {
    return tabs;
  }
}
