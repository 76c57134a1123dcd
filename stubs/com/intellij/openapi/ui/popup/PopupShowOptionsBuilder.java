/* Stand-in for the host IDE platform: where a popup is shown, either at a screen point or at an anchor of its owner. */
package com.intellij.openapi.ui.popup;

import java.awt.Component;

public class PopupShowOptionsBuilder {
  public Options build() {
    return new Options(null, null, PopupAnchor.TOP_LEFT, 0, 0);
  }

  public static final class Options {
    private final Component owner;
    private final PopupAnchor ownerAnchor;
    private final PopupAnchor popupAnchor;
    private final int screenX;
    private final int screenY;

    Options(Component owner, PopupAnchor ownerAnchor, PopupAnchor popupAnchor, int screenX, int screenY) {
      this.owner = owner;
      this.ownerAnchor = ownerAnchor;
      this.popupAnchor = popupAnchor;
      this.screenX = screenX;
      this.screenY = screenY;
    }

    public Component getOwner() {
      return owner;
    }

    public PopupAnchor getOwnerAnchor() {
      return ownerAnchor;
    }

    public PopupAnchor getPopupAnchor() {
      return popupAnchor;
    }

    public int getScreenX() {
      return screenX;
    }

    public int getScreenY() {
      return screenY;
    }
  }
}
