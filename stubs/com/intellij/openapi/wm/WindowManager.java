/* Stand-in for the host IDE platform: the windows of open projects; frames are registered as projects open. */
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WindowManager {
  private static final WindowManager INSTANCE = new WindowManager();
  private final Map<Project, IdeFrame> frames = new ConcurrentHashMap<>();

  public static WindowManager getInstance() {
    return INSTANCE;
  }

  public IdeFrame getIdeFrame(Project project) {
    return project == null ? null : frames.get(project);
  }

  public void registerFrame(IdeFrame frame) {
    frames.put(frame.getProject(), frame);
  }

  public void unregisterFrame(IdeFrame frame) {
    frames.remove(frame.getProject(), frame);
  }

  public java.awt.Component getFocusedComponent(Project project) {
    return java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
  }
}
