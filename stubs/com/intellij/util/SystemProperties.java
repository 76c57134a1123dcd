/* Stand-in for the host IDE platform: SystemProperties, typed access to system properties. */
package com.intellij.util;

public final class SystemProperties {
  private SystemProperties() {
  }

  public static String getUserName() {
    return System.getProperty("user.name");
  }
}
