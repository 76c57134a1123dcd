/* Stand-in for the host IDE platform: an extension point whose extensions are asked for per project. */
package com.intellij.openapi.extensions;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;
import com.intellij.openapi.components.ComponentManager;

import java.util.List;

public final class ProjectExtensionPointName<T> {
  private final String name;

  public ProjectExtensionPointName(String name) {
    this.name = name;
  }

  public List<T> getExtensions(ComponentManager componentManager) {
    return ((ApplicationImpl)ApplicationManager.getApplication()).getExtensions(name);
  }
}
