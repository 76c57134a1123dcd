/* Stand-in for the host IDE platform: the Plugins settings page, a list of the installed plug-ins. */
package com.intellij.ide.plugins;

import com.intellij.openapi.options.Configurable;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;

public class PluginManagerConfigurable implements Configurable {
  private JComponent component;

  @Override
  public String getDisplayName() {
    return "Plugins";
  }

  @Override
  public JComponent createComponent() {
    if (component == null) {
      String[] names = java.util.Arrays.stream(PluginManagerCore.getPlugins()).map(plugin -> String.valueOf(plugin.getPluginId())).toArray(String[]::new);
      component = new JScrollPane(new JList<>(names));
    }
    return component;
  }

  @Override
  public void disposeUIResources() {
    component = null;
  }
}
