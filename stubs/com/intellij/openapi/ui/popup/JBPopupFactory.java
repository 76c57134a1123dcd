/* Stand-in for the host IDE platform: the popup factory; it knows whether a popup is showing. */
package com.intellij.openapi.ui.popup;

public class JBPopupFactory {
  private static final JBPopupFactory INSTANCE = new JBPopupFactory();
  private volatile int activePopups;

  public static JBPopupFactory getInstance() {
    return INSTANCE;
  }

  public boolean isPopupActive() {
    return activePopups > 0;
  }

  public void popupShown() {
    activePopups++;
  }

  public void popupClosed() {
    if (activePopups > 0) activePopups--;
  }
}
