/* Stand-in for the host IDE platform's remote toolkit: where the mouse pointer is. */
package com.intellij.platform.impl.toolkit;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Window;

import javax.swing.SwingUtilities;

public final class IdeMouseInfoPeer {
  private IdeMouseInfoPeer() {
  }

  /** The deepest component under the pointer in a showing window, or null. */
  public static Component getComponentUnderCursor() {
    if (GraphicsEnvironment.isHeadless()) return null;
    PointerInfo info = MouseInfo.getPointerInfo();
    if (info == null) return null;
    for (Window window : Window.getWindows()) {
      if (!window.isShowing() || !window.getBounds().contains(info.getLocation())) continue;
      Point point = new Point(info.getLocation());
      SwingUtilities.convertPointFromScreen(point, window);
      return SwingUtilities.getDeepestComponentAt(window, point.x, point.y);
    }
    return null;
  }
}
