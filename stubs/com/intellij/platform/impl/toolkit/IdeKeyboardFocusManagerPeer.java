/* Stand-in for the host IDE platform's remote toolkit: focus delivery to a lightweight component of a remote window. */
package com.intellij.platform.impl.toolkit;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.FocusEvent;

public final class IdeKeyboardFocusManagerPeer {
  private IdeKeyboardFocusManagerPeer() {
  }

  /** Tells the old owner it lost the focus and the new one it gained it; false when the new owner cannot take it. */
  public static boolean deliverFocus(Component currentOwner, Component lightweightChild, Window window, boolean temporary,
                                     boolean focusedWindowChangeAllowed, long time, FocusEvent.Cause cause) {
    if (lightweightChild == null || !lightweightChild.isFocusable()) return false;
    if (!focusedWindowChangeAllowed && currentOwner != null && !window.isAncestorOf(currentOwner) && currentOwner != window) return false;
    if (currentOwner != null && currentOwner != lightweightChild) {
      currentOwner.dispatchEvent(new FocusEvent(currentOwner, FocusEvent.FOCUS_LOST, temporary, lightweightChild, cause));
    }
    lightweightChild.dispatchEvent(new FocusEvent(lightweightChild, FocusEvent.FOCUS_GAINED, temporary, currentOwner, cause));
    return true;
  }
}
