/* Stand-in for the host IDE platform: NewUiValue, the stored new-UI setting and its override for one remote session. */
package com.intellij.ui;

public final class NewUiValue {
  private static volatile boolean enabled = true;
  private static volatile Boolean override;

  private NewUiValue() {
  }

  public static boolean isEnabled() {
    Boolean value = override;
    return value != null ? value : enabled;
  }

  static void setEnabled(boolean value) {
    enabled = value;
  }

  public static void overrideNewUiForOneRemDevSession(boolean newUi) {
    override = newUi;
  }
}
