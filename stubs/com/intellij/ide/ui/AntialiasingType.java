/* Stand-in for the host IDE platform: text antialiasing types; the UI and the editor both use greyscale. */
package com.intellij.ide.ui;

import java.awt.RenderingHints;

public enum AntialiasingType {
  SUBPIXEL(RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB),
  GREYSCALE(RenderingHints.VALUE_TEXT_ANTIALIAS_ON),
  OFF(RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

  private final Object hint;

  AntialiasingType(Object hint) {
    this.hint = hint;
  }

  public Object getHint() {
    return hint;
  }

  public static Object getKeyForCurrentScope(boolean inEditor) {
    return GREYSCALE.hint;
  }
}
