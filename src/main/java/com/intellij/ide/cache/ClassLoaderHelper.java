package com.intellij.ide.cache;

public class ClassLoaderHelper {

  private static volatile boolean debugMode;

  public static boolean isDebugMode() {
    return debugMode;
  }

  public static void setDebugMode(boolean value) {
    debugMode = value;
  }
}
