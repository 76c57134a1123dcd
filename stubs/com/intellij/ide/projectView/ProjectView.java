/* Stand-in for the host IDE platform: the Project tool window of one project; panes added to it are not kept. */
package com.intellij.ide.projectView;

import com.intellij.ide.projectView.impl.AbstractProjectViewPane;
import com.intellij.openapi.project.Project;

public class ProjectView {
  public ProjectView(Project project) {
  }

  public static ProjectView getInstance(Project project) {
    return project.getService(ProjectView.class);
  }

  public void addProjectPane(AbstractProjectViewPane pane) {
  }

  public void removeProjectPane(AbstractProjectViewPane pane) {
  }
}
