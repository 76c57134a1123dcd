/* Stand-in for the host IDE platform: the windows of open projects; no project has a frame here. */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

public class WindowManager {
  private static final WindowManager INSTANCE = new WindowManager();

  public static WindowManager getInstance() {
    return INSTANCE;
  }

  public IdeFrame getIdeFrame(Project project) {
    return null;
  }

  public java.awt.Component getFocusedComponent(Project project) {
    return java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
  }
}
