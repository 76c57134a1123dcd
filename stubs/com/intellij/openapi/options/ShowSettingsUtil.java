/*
 * Stand-in for the host IDE platform: ShowSettingsUtil, opens settings pages in a modal dialog
 * (a Swing dialog with OK and Cancel; nothing is shown when the environment is headless).
 */
package com.intellij.openapi.options;

import com.intellij.openapi.project.Project;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import java.awt.GraphicsEnvironment;

public class ShowSettingsUtil {
  private static final ShowSettingsUtil instance = new ShowSettingsUtil();

  public static ShowSettingsUtil getInstance() {
    return instance;
  }

  public void showSettingsDialog(Project project, ConfigurableGroup... groups) {
    JTabbedPane tabs = new JTabbedPane();
    for (ConfigurableGroup group : groups) {
      for (Configurable configurable : group.getConfigurables()) {
        JComponent component = configurable.createComponent();
        if (component != null) tabs.addTab(configurable.getDisplayName(), component);
      }
    }
    if (show(tabs, "Settings")) {
      for (ConfigurableGroup group : groups) {
        for (Configurable configurable : group.getConfigurables()) applyIfModified(configurable);
      }
    }
  }

  public boolean editConfigurable(Project project, Configurable configurable) {
    configurable.reset();
    boolean accepted = show(configurable.createComponent(), configurable.getDisplayName());
    if (accepted) applyIfModified(configurable);
    return accepted;
  }

  private static void applyIfModified(Configurable configurable) {
    try {
      if (configurable.isModified()) configurable.apply();
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot apply " + configurable.getDisplayName(), e);
    }
  }

  private static boolean show(JComponent component, String title) {
    if (GraphicsEnvironment.isHeadless()) return false;
    return JOptionPane.showConfirmDialog(null, component, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE) == JOptionPane.OK_OPTION;
  }
}
