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
}
