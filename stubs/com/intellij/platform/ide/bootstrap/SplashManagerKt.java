/* Stand-in for the host IDE platform: the start-up splash screen; there is none here. */
package com.intellij.platform.ide.bootstrap;

public final class SplashManagerKt {
  private SplashManagerKt() {
  }

  public static void hideSplash() {
  }
}
