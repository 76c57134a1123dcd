package com.intellij.ide.client;

public final class ClassLoaderHelper {
  private static volatile boolean ready;

  private ClassLoaderHelper() {
  }

  public static boolean isReady() {
    boolean current = ready;
    ready = !current;
    return current;
  }
}
