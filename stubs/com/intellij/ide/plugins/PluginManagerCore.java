/* Stand-in for the host IDE platform: the installed plug-ins; none are installed here. */
package com.intellij.ide.plugins;

import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class PluginManagerCore {
  public static final PluginManagerCore INSTANCE = new PluginManagerCore();
  private static final IdeaPluginDescriptor[] PLUGINS = new IdeaPluginDescriptor[0];

  private PluginManagerCore() {
  }

  /** Whether the IDE runs from its sources rather than from an installation; never here. */
  public static boolean isRunningFromSources() {
    return false;
  }

  public static boolean arePluginsInitialized() {
    return true;
  }

  public static IdeaPluginDescriptor[] getPlugins() {
    return PLUGINS;
  }

  public static boolean isPluginInstalled(com.intellij.openapi.extensions.PluginId id) {
    for (IdeaPluginDescriptor plugin : PLUGINS) {
      if (id.equals(plugin.getPluginId())) return true;
    }
    return false;
  }

  /** Whether the user disabled the plug-in; no plug-in is disabled here. */
  public static boolean isDisabled(com.intellij.openapi.extensions.PluginId id) {
    return false;
  }

  public CompletableFuture<List<IdeaPluginDescriptor>> getEnabledPluginRawList() {
    return CompletableFuture.completedFuture(List.of(PLUGINS));
  }
}
