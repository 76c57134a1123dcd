/* Stand-in for the host IDE platform: a point of a component a popup is placed at. */
package com.intellij.openapi.ui.popup;

public enum PopupAnchor {
  TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
}
