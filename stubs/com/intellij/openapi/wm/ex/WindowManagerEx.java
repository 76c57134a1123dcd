/* Stand-in for the host IDE platform: WindowManagerEx, which also knows the window that had the focus last. */
package com.intellij.openapi.wm.ex;

import com.intellij.openapi.wm.WindowManager;

import java.awt.KeyboardFocusManager;
import java.awt.Window;

public class WindowManagerEx extends WindowManager {
  private static final WindowManagerEx INSTANCE = new WindowManagerEx();

  public static WindowManagerEx getInstanceEx() {
    return INSTANCE;
  }

  public Window getMostRecentFocusedWindow() {
    return KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
  }
}
