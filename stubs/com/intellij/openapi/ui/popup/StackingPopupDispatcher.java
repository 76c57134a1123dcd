/* Stand-in for the host IDE platform: the stack of shown popups that get keyboard and mouse events first. */
package com.intellij.openapi.ui.popup;

import java.util.Deque;
import java.util.concurrent.ConcurrentLinkedDeque;

public class StackingPopupDispatcher {
  private static final StackingPopupDispatcher INSTANCE = new StackingPopupDispatcher();
  private final Deque<JBPopup> popups = new ConcurrentLinkedDeque<>();

  public static StackingPopupDispatcher getInstance() {
    return INSTANCE;
  }

  public void onPopupHidden(JBPopup popup) {
    popups.remove(popup);
  }
}
