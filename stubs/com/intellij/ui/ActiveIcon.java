/* Stand-in for the host IDE platform: an icon with a form for the active and the inactive state. */
package com.intellij.ui;

import javax.swing.Icon;

public class ActiveIcon {
  private final Icon regular;
  private final Icon inactive;

  public ActiveIcon(Icon icon) {
    this(icon, icon);
  }

  public ActiveIcon(Icon regular, Icon inactive) {
    this.regular = regular;
    this.inactive = inactive;
  }

  public Icon getRegular() {
    return regular;
  }

  public Icon getInactive() {
    return inactive;
  }
}
