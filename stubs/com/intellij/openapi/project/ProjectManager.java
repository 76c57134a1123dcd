/*
 * Stand-in for the host IDE platform: ProjectManager, the projects open in the IDE; opening one runs its
 * post-start-up activities.
 */
package com.intellij.openapi.project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProjectManager {
  private static final ProjectManager instance = new ProjectManager();
  private final List<Project> openProjects = new CopyOnWriteArrayList<>();

  public static ProjectManager getInstance() {
    return instance;
  }

  private volatile Project defaultProject;

  /** The project that holds the settings of new projects; it is never opened. */
  public Project getDefaultProject() {
    if (defaultProject == null) {
      synchronized (this) {
        if (defaultProject == null) defaultProject = new com.intellij.openapi.project.impl.ProjectImpl("Default", null);
      }
    }
    return defaultProject;
  }

  public Project[] getOpenProjects() {
    return openProjects.toArray(new Project[0]);
  }

  /** Opens the project in the given folder, or returns it if it is open already. */
  public Project loadAndOpenProject(String filePath) {
    String basePath = java.nio.file.Path.of(filePath).toAbsolutePath().normalize().toString();
    for (Project project : openProjects) {
      if (basePath.equals(project.getBasePath())) return project;
    }
    var project = new com.intellij.openapi.project.impl.ProjectImpl(java.nio.file.Path.of(basePath).getFileName().toString(), basePath);
    openProjects.add(project);
    com.intellij.openapi.util.Disposer.register(project, () -> openProjects.remove(project));
    com.intellij.openapi.startup.ProjectStartup.runPostStartupActivities(project, project.getCoroutineScope());
    return project;
  }
}
