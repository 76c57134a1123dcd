/* Stand-in for the host IDE platform: an open project, a container of project services. */
package com.intellij.openapi.project;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.util.UserDataHolder;

public interface Project extends ComponentManager, UserDataHolder {
  String getName();

  String getBasePath();

  boolean isDefault();

  boolean isOpen();

  default boolean isInitialized() {
    return isOpen();
  }
}
