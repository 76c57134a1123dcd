/* Stand-in for the host IDE platform: Swing hierarchy helpers. */
package com.intellij.ui;

import java.awt.Component;

public final class ComponentUtil {
  private ComponentUtil() {
  }

  public static <T> T getParentOfType(Class<? extends T> type, Component component) {
    for (Component each = component; each != null; each = each.getParent()) {
      if (type.isInstance(each)) return type.cast(each);
    }
    return null;
  }

  public static java.awt.Window getWindow(Component component) {
    if (component == null) return null;
    return component instanceof java.awt.Window ? (java.awt.Window)component : javax.swing.SwingUtilities.getWindowAncestor(component);
  }
}
