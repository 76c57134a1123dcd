/* Stand-in for the host IDE platform's remote toolkit: the graphics environment whose screens are the clients' screens. */
package com.intellij.platform.impl.toolkit;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;

public class IdeGraphicsEnvironment {
  private static final IdeGraphicsEnvironment INSTANCE = new IdeGraphicsEnvironment();

  public static IdeGraphicsEnvironment getInstance() {
    return INSTANCE;
  }

  /** The configuration of the screen that holds most of the given bounds, or null when there is no screen. */
  public GraphicsConfiguration findGraphicsConfigurationFor(Rectangle bounds) {
    if (GraphicsEnvironment.isHeadless()) return null;
    GraphicsConfiguration best = null;
    long bestArea = -1;
    for (GraphicsDevice device : GraphicsEnvironment.getLocalGraphicsEnvironment().getScreenDevices()) {
      GraphicsConfiguration configuration = device.getDefaultConfiguration();
      Rectangle common = configuration.getBounds().intersection(bounds);
      long area = common.isEmpty() ? 0 : (long)common.width * common.height;
      if (area > bestArea) {
        best = configuration;
        bestArea = area;
      }
    }
    return best;
  }
}
