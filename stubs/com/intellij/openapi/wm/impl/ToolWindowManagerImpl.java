/* Stand-in for the host IDE platform: the local user's tool windows of a project; this host shows none. */
package com.intellij.openapi.wm.impl;

import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;

public class ToolWindowManagerImpl extends ToolWindowManager {
  @Override
  public ToolWindow getToolWindow(String id) {
    return null;
  }

  @Override
  public String[] getToolWindowIds() {
    return new String[0];
  }
}
