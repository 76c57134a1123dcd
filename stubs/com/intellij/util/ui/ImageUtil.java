/* Stand-in for the host IDE platform: image helpers. */
package com.intellij.util.ui;

import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;

public final class ImageUtil {
  private ImageUtil() {
  }

  public static BufferedImage createImage(GraphicsConfiguration configuration, int width, int height, int type) {
    return new BufferedImage(Math.max(1, width), Math.max(1, height), type);
  }
}
