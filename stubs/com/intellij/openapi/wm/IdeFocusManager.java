/* Stand-in for the host IDE platform: the focus manager, over the AWT keyboard focus manager. */
package com.intellij.openapi.wm;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;

public class IdeFocusManager {
  private static final IdeFocusManager GLOBAL = new IdeFocusManager();

  public static IdeFocusManager getGlobalInstance() {
    return GLOBAL;
  }

  public Component getFocusOwner() {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
  }

  /** Moves the focus to the default component of the active window. */
  public void requestDefaultFocus(boolean forced) {
    Window window = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    if (window == null) return;
    Component component = window.getFocusTraversalPolicy() == null ? null : window.getFocusTraversalPolicy().getDefaultComponent(window);
    if (component != null) component.requestFocusInWindow();
  }
}
