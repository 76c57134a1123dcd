/* Stand-in for the host IDE platform: IconManager, the loader of icons; it has to be activated before icons load. */
package com.intellij.ui;

public class IconManager {
  private static volatile IconManager active;

  public static IconManager getInstance() {
    IconManager manager = active;
    return manager != null ? manager : new IconManager();
  }

  public static void activate(IconManager manager) {
    active = manager != null ? manager : new IconManager();
  }

  public static boolean isActivated() {
    return active != null;
  }
}
