/* Stand-in for the host IDE platform: one tab of a tool window, a component with a display name. */
package com.intellij.ui.content;

import javax.swing.JComponent;

public interface Content {
  JComponent getComponent();

  String getDisplayName();

  void setDisplayName(String displayName);
}
