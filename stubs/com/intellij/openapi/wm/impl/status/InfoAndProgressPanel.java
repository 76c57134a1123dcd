/* Stand-in for the host IDE platform: the status bar's progress panel; its fake balloons carry this client property. */
package com.intellij.openapi.wm.impl.status;

public final class InfoAndProgressPanel {
  public static final Object FAKE_BALLOON = new Object();

  private InfoAndProgressPanel() {
  }
}
