/* Stand-in for the host IDE platform: a font scaled for the screen. */
package com.intellij.util.ui;

import java.awt.Font;

public class JBFont extends Font {
  public JBFont(Font font) {
    super(font);
  }

  public static JBFont regular() {
    return new JBFont(new Font(Font.DIALOG, Font.PLAIN, JBUI.scale(13)));
  }

  public static JBFont small() {
    return new JBFont(new Font(Font.DIALOG, Font.PLAIN, JBUI.scale(11)));
  }

  public static JBFont h1() {
    return new JBFont(new Font(Font.DIALOG, Font.BOLD, JBUI.scale(20)));
  }

  public JBFont biggerOn(float size) {
    return new JBFont(deriveFont(getSize2D() + JBUI.scale(size)));
  }

  public JBFont asBold() {
    return new JBFont(deriveFont(Font.BOLD));
  }
}
