package com.intellij.ide.browser;

public final class ClassLoaderHelper {
  private static volatile boolean active;

  public static boolean isActive() {
    boolean current = active;
    active = !current;
    return current;
  }
}
