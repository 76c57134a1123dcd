/* Stand-in for the host IDE platform: the plug-ins installed while the IDE runs (they take effect after a restart). */
package com.intellij.ide.plugins;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.extensions.PluginId;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

@com.intellij.openapi.components.Service
public class InstalledPluginsState {
  private final Set<PluginId> installed = ConcurrentHashMap.newKeySet();

  public static InstalledPluginsState getInstance() {
    return ApplicationManager.getApplication().getService(InstalledPluginsState.class);
  }

  public void onPluginInstall(PluginId pluginId) {
    installed.add(pluginId);
  }

  public boolean wasInstalled(PluginId pluginId) {
    return installed.contains(pluginId);
  }
}
