/* Stand-in for the host IDE platform: a hidden container that keeps components shown on clients only in a component hierarchy. */
package com.intellij.ide.ui;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.Map;
import java.util.WeakHashMap;

public class ShowingContainer {
  private static final Map<Project, ShowingContainer> containers = new WeakHashMap<>();
  private static final ShowingContainer APPLICATION_CONTAINER = new ShowingContainer();

  private final JPanel panel = new JPanel(null);

  public static ShowingContainer getInstance(Project project) {
    if (project == null) return APPLICATION_CONTAINER;
    synchronized (containers) {
      return containers.computeIfAbsent(project, p -> new ShowingContainer());
    }
  }

  public void add(JComponent component) {
    panel.add(component);
  }

  public void remove(JComponent component) {
    panel.remove(component);
  }

  public boolean contains(JComponent component) {
    return component.getParent() == panel;
  }
}
