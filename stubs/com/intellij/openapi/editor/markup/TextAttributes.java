/* Stand-in for the host IDE platform: the colours and font style of a piece of text in an editor. */
package com.intellij.openapi.editor.markup;

import java.awt.Color;
import java.awt.Font;

public class TextAttributes {
  private Color foregroundColor;
  private Color backgroundColor;
  private Color effectColor;
  private Color errorStripeColor;
  private int fontType;

  public TextAttributes() {
    this(null, null, null, null, Font.PLAIN);
  }

  public TextAttributes(Color foregroundColor, Color backgroundColor, Color effectColor, Color errorStripeColor, int fontType) {
    this.foregroundColor = foregroundColor;
    this.backgroundColor = backgroundColor;
    this.effectColor = effectColor;
    this.errorStripeColor = errorStripeColor;
    this.fontType = fontType;
  }

  public Color getForegroundColor() {
    return foregroundColor;
  }

  public void setForegroundColor(Color color) {
    foregroundColor = color;
  }

  public Color getBackgroundColor() {
    return backgroundColor;
  }

  public void setBackgroundColor(Color color) {
    backgroundColor = color;
  }

  public Color getEffectColor() {
    return effectColor;
  }

  public Color getErrorStripeColor() {
    return errorStripeColor;
  }

  public int getFontType() {
    return fontType;
  }

  public void setFontType(int type) {
    fontType = type;
  }
}
