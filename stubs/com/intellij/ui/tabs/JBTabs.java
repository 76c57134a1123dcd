/* Stand-in for the host IDE platform: a tabbed pane. */
package com.intellij.ui.tabs;

import javax.swing.JComponent;

public interface JBTabs {
  JComponent getComponent();
}
