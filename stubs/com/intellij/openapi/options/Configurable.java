/* Stand-in for the host IDE platform: a page of the settings dialog. */
package com.intellij.openapi.options;

import javax.swing.JComponent;

public interface Configurable {
  String getDisplayName();

  JComponent createComponent();

  default boolean isModified() {
    return false;
  }

  default void apply() {
  }

  default void reset() {
  }

  default void disposeUIResources() {
  }

  interface TopComponentController {
    void setLeftComponent(java.awt.Component component);

    void showProgress(boolean start);

    void showProject(boolean hasProject);
  }

  interface TopComponentProvider {
    default boolean isAvailable() {
      return true;
    }

    java.awt.Component getCenterComponent(TopComponentController controller);
  }

  interface VariableProjectAppLevel {
    boolean isProjectLevel();
  }

  interface NoScroll {
  }

  interface NoMargin {
  }

  interface ClassCastChecker {
    <T> boolean tryToCast(Class<T> type);
  }
}
