package com.intellij.ide.browser;

public final class ClassLoaderHelper {
  public static boolean isActive() {
    return true;
  }
}
