/* Stand-in for the host IDE platform: macOS helpers; the App Nap activity is a token to end when the work is done. */
package com.intellij.ui.mac.foundation;

import com.intellij.openapi.diagnostic.Logger;

public final class MacUtil {
  private static final Logger LOG = Logger.getInstance(MacUtil.class);

  private MacUtil() {
  }

  public static Runnable wakeUpNeo(String reason) {
    LOG.info("Activity started: " + reason);
    return () -> LOG.info("Activity ended: " + reason);
  }
}
