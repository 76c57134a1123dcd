/* Stand-in for the host IDE platform: announces text to screen readers; no reader runs here. */
package com.intellij.util.ui.accessibility;

import java.awt.Component;

public final class AccessibleAnnouncerUtil {
  private AccessibleAnnouncerUtil() {
  }

  public static boolean isAnnouncingAvailable() {
    return false;
  }

  public static void announce(Component component, String text, boolean interruptCurrentOutput) {
  }
}
