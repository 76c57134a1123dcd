/* Stand-in for the host IDE platform: where a popup is shown, either at a screen point or at an anchor of its owner. */
package com.intellij.openapi.ui.popup;

import java.awt.Component;

public class PopupShowOptionsBuilder {
  private Component owner;
  private PopupAnchor ownerAnchor;
  private PopupAnchor popupAnchor = PopupAnchor.TOP_LEFT;
  private int screenX;
  private int screenY;

  public PopupShowOptionsBuilder withOwner(Component owner) {
    this.owner = owner;
    return this;
  }

  public PopupShowOptionsBuilder withAnchors(PopupAnchor ownerAnchor, PopupAnchor popupAnchor) {
    this.ownerAnchor = ownerAnchor;
    this.popupAnchor = popupAnchor;
    return this;
  }

  public PopupShowOptionsBuilder withScreenXY(int x, int y) {
    screenX = x;
    screenY = y;
    return this;
  }

  public Options build() {
    return new Options(owner, ownerAnchor, popupAnchor, screenX, screenY);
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
