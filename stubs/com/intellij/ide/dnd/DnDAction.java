/* Stand-in for the host IDE platform: the kind of a drag-and-drop, with its AWT action code. */
package com.intellij.ide.dnd;

import java.awt.dnd.DnDConstants;

public enum DnDAction {
  COPY(DnDConstants.ACTION_COPY), MOVE(DnDConstants.ACTION_MOVE), LINK(DnDConstants.ACTION_LINK);

  private final int actionId;

  DnDAction(int actionId) {
    this.actionId = actionId;
  }

  public int getActionId() {
    return actionId;
  }
}
