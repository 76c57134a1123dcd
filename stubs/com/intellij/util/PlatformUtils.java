/* Stand-in for the host IDE platform: which IDE runs, by the "idea.platform.prefix" system property. */
package com.intellij.util;

public final class PlatformUtils {
  private PlatformUtils() {
  }

  public static String getPlatformPrefix() {
    return System.getProperty("idea.platform.prefix", "idea");
  }

  public static boolean isCLion() {
    return getPlatformPrefix().startsWith("CLion");
  }

  public static boolean isAppCode() {
    return getPlatformPrefix().startsWith("AppCode");
  }
}
