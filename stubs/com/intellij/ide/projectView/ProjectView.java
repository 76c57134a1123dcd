/* Stand-in for the host IDE platform: the Project tool window's panes of one project, by id. */
package com.intellij.ide.projectView;

import com.intellij.ide.projectView.impl.AbstractProjectViewPane;
import com.intellij.openapi.project.Project;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ProjectView {
  private final Map<String, AbstractProjectViewPane> panes = new ConcurrentHashMap<>();

  public ProjectView(Project project) {
  }

  public static ProjectView getInstance(Project project) {
    return project.getService(ProjectView.class);
  }

  public void addProjectPane(AbstractProjectViewPane pane) {
    panes.put(pane.getId(), pane);
  }

  public void removeProjectPane(AbstractProjectViewPane pane) {
    panes.remove(pane.getId(), pane);
  }

  public AbstractProjectViewPane getProjectViewPaneById(String id) {
    return panes.get(id);
  }
}
