/* Stand-in for the host IDE platform: how a notification balloon is laid out. */
package com.intellij.ui;

public final class BalloonLayoutData {
  public boolean showFullContent;

  public static BalloonLayoutData fullContent() {
    BalloonLayoutData data = new BalloonLayoutData();
    data.showFullContent = true;
    return data;
  }
}
