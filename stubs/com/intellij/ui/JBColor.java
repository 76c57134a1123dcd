/* Stand-in for the host IDE platform: a colour with a light and a dark variant; the stand-in shows the light one. */
package com.intellij.ui;

import java.awt.Color;

public class JBColor extends Color {
  public static final JBColor PINK = new JBColor(Color.pink, Color.pink);
  public static final JBColor gray = new JBColor(Color.gray, Color.gray);

  public JBColor(Color regular, Color dark) {
    super(regular.getRGB(), true);
  }

  public JBColor(int regular, int dark) {
    this(new Color(regular, true), new Color(dark, true));
  }

  public static final JBColor PanelBackground = namedColor("Panel.background", 0xf2f2f2);

  public static JBColor foreground() {
    return new JBColor(Color.black, new Color(0xbbbbbb));
  }

  public static JBColor background() {
    return new JBColor(Color.white, new Color(0x2b2b2b));
  }

  public static JBColor namedColor(String name, Color defaultColor) {
    return new JBColor(defaultColor, defaultColor);
  }

  public static JBColor namedColor(String name, int defaultColor) {
    return namedColor(name, new Color(defaultColor));
  }
}
