/* Stand-in for the host IDE platform: how components are sent to remote clients, marked by client properties. */
package com.intellij.ui;

import com.intellij.openapi.editor.Editor;

import javax.swing.JComponent;

public final class RemoteTransferUIManager {
  private static final String WELL_BE_CONTROLIZABLE = "RemoteTransferUIManager.wellBeControlizable";
  private static final String BE_CONTROLIZATION_FORBIDDEN_IN_LUX = "RemoteTransferUIManager.beControlizationForbiddenInLux";

  private RemoteTransferUIManager() {
  }

  public static boolean isWellBeControlizable(JComponent component) {
    return Boolean.TRUE.equals(component.getClientProperty(WELL_BE_CONTROLIZABLE));
  }

  public static boolean isBeControlizationForbiddenInLux(JComponent component) {
    return Boolean.TRUE.equals(component.getClientProperty(BE_CONTROLIZATION_FORBIDDEN_IN_LUX));
  }

  public static boolean isBeControlizationForbiddenInLux(Editor editor) {
    return isBeControlizationForbiddenInLux(editor.getContentComponent());
  }
}
