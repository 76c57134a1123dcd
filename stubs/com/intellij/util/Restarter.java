/* Stand-in for the host IDE platform: Restarter, given the arguments a restart passes on; the stand-in never restarts. */
package com.intellij.util;

import java.util.List;

public final class Restarter {
  private Restarter() {
  }

  public static void setMainAppArgs(List<String> args) {
  }
}
