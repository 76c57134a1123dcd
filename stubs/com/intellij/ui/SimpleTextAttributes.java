/* Stand-in for the host IDE platform: the style of a run of text: font style and colour. */
package com.intellij.ui;

import java.awt.Color;
import java.awt.Font;

public class SimpleTextAttributes {
  public static final SimpleTextAttributes REGULAR_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, null);
  public static final SimpleTextAttributes GRAY_ATTRIBUTES = new SimpleTextAttributes(Font.PLAIN, Color.GRAY);

  private final int style;
  private final Color foreground;

  public SimpleTextAttributes(int style, Color foreground) {
    this.style = style;
    this.foreground = foreground;
  }

  public int getStyle() {
    return style;
  }

  public Color getFgColor() {
    return foreground;
  }
}
