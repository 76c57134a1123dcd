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

  public T findFirstSafe(java.util.function.Predicate<? super T> predicate) {
    for (T extension : getExtensionList()) {
      if (predicate.test(extension)) return extension;
    }
    return null;
  }

  public void forEachExtensionSafe(java.util.function.Consumer<? super T> consumer) {
    for (T extension : getExtensionList()) {
      try {
        consumer.accept(extension);
      }
      catch (RuntimeException e) {
        com.intellij.openapi.diagnostic.Logger.getInstance(ExtensionPointName.class).error(e);
      }
    }
  }

  @Override
  public String toString() {
    return name;
  }
}
