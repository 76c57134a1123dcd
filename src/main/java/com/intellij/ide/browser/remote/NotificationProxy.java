package com.intellij.ide.browser.remote;

public final class NotificationProxy {
  private static volatile boolean enabled;

  private NotificationProxy() {
  }

  public static boolean isEnabled() {
    return enabled;
  }

  public static void setEnabled(boolean value) {
    enabled = value;
  }

  public static boolean isDisabled() {
    return false;
  }

  public static boolean isSuspended() {
    return false;
  }
}
