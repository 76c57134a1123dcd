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

  /** The plug-in's content modules, each with the extension points it declares and the extensions it registers. */
  public java.util.List<ContentModule> getContentModules() {
    return contentModules;
  }

  private final java.util.List<ContentModule> contentModules = new java.util.ArrayList<>();

  /** An extension point; [client] says where its extensions run: "frontend", "backend", or null for both. */
  public record ExtensionPointDeclaration(String name, String client, boolean mandatory) {
  }

  public record ExtensionDeclaration(String epName, String implementation) {
  }

  public record ContentModule(String name, java.util.List<ExtensionPointDeclaration> extensionPoints,
                              java.util.List<ExtensionDeclaration> extensions) {
  }

  public String getProductCode() {
    return null;
  }
}
