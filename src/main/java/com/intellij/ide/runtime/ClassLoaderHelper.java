package com.intellij.ide.runtime;

public final class ClassLoaderHelper {
  public static boolean isEnabled() {
    return true;
  }
}
