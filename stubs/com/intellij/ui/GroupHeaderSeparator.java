/* Stand-in for the host IDE platform: the header of a group of list rows. */
package com.intellij.ui;

import java.awt.Insets;

public class GroupHeaderSeparator extends SeparatorWithText {
  private boolean hideLine;

  public GroupHeaderSeparator(Insets labelInsets) {
  }

  public void setHideLine(boolean hideLine) {
    this.hideLine = hideLine;
  }

  public boolean isHideLine() {
    return hideLine;
  }
}
