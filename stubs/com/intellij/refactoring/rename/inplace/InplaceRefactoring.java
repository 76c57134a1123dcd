/* Stand-in for the host IDE platform: in-place renaming; whether its hint balloon shows in a headless environment. */
package com.intellij.refactoring.rename.inplace;

public class InplaceRefactoring {
  private static volatile boolean showBalloonInHeadlessMode;

  public static void setShowBalloonInHeadlessMode(boolean show) {
    showBalloonInHeadlessMode = show;
  }

  public static boolean isShowBalloonInHeadlessMode() {
    return showBalloonInHeadlessMode;
  }
}
