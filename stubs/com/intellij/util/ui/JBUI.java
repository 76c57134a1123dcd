/* Stand-in for the host IDE platform: HiDPI scaling, with the user scale factor read from -Dhidpi.scale (1 by default). */
package com.intellij.util.ui;

public final class JBUI {
  private JBUI() {
  }

  public static float scale(float value) {
    return value * Float.parseFloat(System.getProperty("hidpi.scale", "1"));
  }

  public static int scale(int value) {
    return Math.round(scale((float)value));
  }
}
