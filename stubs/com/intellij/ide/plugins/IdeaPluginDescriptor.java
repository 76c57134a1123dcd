/* Stand-in for the host IDE platform: IdeaPluginDescriptor. */
package com.intellij.ide.plugins;

import com.intellij.openapi.extensions.PluginId;

public class IdeaPluginDescriptor {
  private PluginId pluginId;

  public IdeaPluginDescriptor() {
  }

  public IdeaPluginDescriptor(PluginId pluginId) {
    this.pluginId = pluginId;
  }

  public PluginId getPluginId() {
    return pluginId;
  }

  public String getProductCode() {
    return null;
  }
}
