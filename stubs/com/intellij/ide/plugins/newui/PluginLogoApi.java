/* Stand-in for the host IDE platform: plug-in logos; the stand-in gives the default logo. */
package com.intellij.ide.plugins.newui;

import com.intellij.icons.AllIcons;
import com.intellij.ide.plugins.IdeaPluginDescriptor;

import javax.swing.Icon;

public final class PluginLogoApi {
  private PluginLogoApi() {
  }

  public static Icon getIcon(IdeaPluginDescriptor descriptor, int width, int height, Object logger) {
    return AllIcons.Plugins.PluginLogo;
  }
}
