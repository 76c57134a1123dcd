/* Stand-in for the host IDE platform: whether a screen reader is attached, from the Java accessibility property. */
package com.intellij.util.ui.accessibility;

public final class ScreenReader {
  private ScreenReader() {
  }

  public static boolean isActive() {
    return Boolean.getBoolean("javax.accessibility.screen_reader_present");
  }
}
