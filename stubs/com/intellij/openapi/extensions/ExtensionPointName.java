/* Stand-in for the host IDE platform: an extension point, whose extensions the application creates from the plug-in descriptors. */
package com.intellij.openapi.extensions;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.impl.ApplicationImpl;

import java.util.List;

public final class ExtensionPointName<T> {
  private final String name;

  public ExtensionPointName(String name) {
    this.name = name;
  }

  public static <T> ExtensionPointName<T> create(String name) {
    return new ExtensionPointName<>(name);
  }

  public String getName() {
    return name;
  }

  public List<T> getExtensionList() {
    return ((ApplicationImpl)ApplicationManager.getApplication()).getExtensions(name);
  }

  @Override
  public String toString() {
    return name;
  }
}
