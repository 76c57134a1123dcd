/* Stand-in for the host IDE platform: names of the places actions are shown in. */
package com.intellij.openapi.actionSystem;

public final class ActionPlaces {
  private ActionPlaces() {
  }

  public static boolean isPopupPlace(String place) {
    return place.startsWith("popup@") || place.endsWith("Popup");
  }
}
