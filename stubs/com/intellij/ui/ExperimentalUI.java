/* Stand-in for the host IDE platform: ExperimentalUI, whether the new UI is on. */
package com.intellij.ui;

public abstract class ExperimentalUI {
  public static boolean isNewUI() {
    return NewUiValue.isEnabled();
  }

  public static void setNewUI(boolean newUI) {
    NewUiValue.setEnabled(newUI);
  }
}
