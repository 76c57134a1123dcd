/* Stand-in for the host IDE platform: the popup factory; no popup is ever reported active. */
package com.intellij.openapi.ui.popup;

public class JBPopupFactory {
  private static final JBPopupFactory INSTANCE = new JBPopupFactory();

  public static JBPopupFactory getInstance() {
    return INSTANCE;
  }

  public boolean isPopupActive() {
    return false;
  }

  public com.intellij.ui.awt.RelativePoint guessBestPopupLocation(com.intellij.openapi.actionSystem.DataContext dataContext) {
    java.awt.Component component = com.intellij.openapi.actionSystem.PlatformCoreDataKeys.CONTEXT_COMPONENT.getData(dataContext);
    if (component == null) component = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    return new com.intellij.ui.awt.RelativePoint(component, new java.awt.Point(0, component == null ? 0 : component.getHeight()));
  }
}
