/* Stand-in for the host IDE platform: a build descriptor with the build tool window's display options. */
package com.intellij.build;

public class DefaultBuildDescriptor implements BuildDescriptor {
  private final Object id;
  private final String title;
  private final String workingDir;
  private final long startTime;
  private boolean activateToolWindowWhenAdded;
  private boolean activateToolWindowWhenFailed = true;
  private boolean autoFocusContent;

  public DefaultBuildDescriptor(Object id, String title, String workingDir, long startTime) {
    this.id = id;
    this.title = title;
    this.workingDir = workingDir;
    this.startTime = startTime;
  }

  @Override
  public Object getId() {
    return id;
  }

  @Override
  public String getTitle() {
    return title;
  }

  @Override
  public String getWorkingDir() {
    return workingDir;
  }

  @Override
  public long getStartTime() {
    return startTime;
  }

  public boolean isActivateToolWindowWhenAdded() {
    return activateToolWindowWhenAdded;
  }

  public DefaultBuildDescriptor withActivateToolWindowWhenAdded(boolean value) {
    activateToolWindowWhenAdded = value;
    return this;
  }

  public boolean isActivateToolWindowWhenFailed() {
    return activateToolWindowWhenFailed;
  }

  public boolean isAutoFocusContent() {
    return autoFocusContent;
  }

  public DefaultBuildDescriptor withAutoFocusContent(boolean value) {
    autoFocusContent = value;
    return this;
  }
}
