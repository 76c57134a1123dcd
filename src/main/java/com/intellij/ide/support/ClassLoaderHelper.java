package com.intellij.ide.support;

public final class ClassLoaderHelper {
  private static volatile boolean state;

  public static boolean getState() {
    return state;
  }

  public static void setState(boolean value) {
    state = value;
  }

  public static boolean shouldResetSessionTag() {
    return false;
  }
}
