/* Stand-in for the host IDE platform: finds the component that should get the focus inside a container. */
package com.intellij.openapi.wm.ex;

import javax.swing.JComponent;
import java.awt.Component;

public final class IdeFocusTraversalPolicy {
  private IdeFocusTraversalPolicy() {
  }

  public static JComponent getPreferredFocusedComponent(JComponent component) {
    if (component.isFocusable() && component.isVisible() && component.isEnabled()) return component;
    for (Component child : component.getComponents()) {
      if (child instanceof JComponent jChild) {
        JComponent result = getPreferredFocusedComponent(jChild);
        if (result != null) return result;
      }
    }
    return null;
  }
}
