package com.intellij.ide.client;

public final class ClassLoaderHelper {
  private ClassLoaderHelper() {
  }

  public static boolean isReady() {
    return false;
  }
}
