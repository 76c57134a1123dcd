/* Stand-in for the host IDE platform: application UI helpers; the product icon is a plain square of the size asked. */
package com.intellij.ui;

import com.intellij.ui.scale.ScaleContext;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public final class AppUIUtil {
  private AppUIUtil() {
  }

  public static Object getAdjustedFractionalMetricsValue() {
    return java.awt.RenderingHints.VALUE_FRACTIONALMETRICS_OFF;
  }

  public static Icon loadApplicationIcon(ScaleContext context, int size) {
    int scaled = Math.round(size * context.getScale());
    return new Icon() {
      @Override
      public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(Color.darkGray);
        g.fillRect(x, y, scaled, scaled);
      }

      @Override
      public int getIconWidth() {
        return scaled;
      }

      @Override
      public int getIconHeight() {
        return scaled;
      }
    };
  }
}
