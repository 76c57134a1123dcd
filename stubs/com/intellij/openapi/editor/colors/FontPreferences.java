/* Stand-in for the host IDE platform: the editor font of a scheme: family, size per family, sub-families. */
package com.intellij.openapi.editor.colors;

import java.awt.Font;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FontPreferences {
  public static final float DEFAULT_FONT_SIZE = 13f;

  private volatile String fontFamily = Font.MONOSPACED;
  private final Map<String, Float> sizes = new ConcurrentHashMap<>();
  private volatile String regularSubFamily;
  private volatile String boldSubFamily;

  public String getFontFamily() {
    return fontFamily;
  }

  public void setFontFamily(String fontFamily) {
    this.fontFamily = fontFamily;
  }

  public float getSize2D(String fontFamily) {
    return sizes.getOrDefault(fontFamily, DEFAULT_FONT_SIZE);
  }

  public void setSize2D(String fontFamily, float size) {
    sizes.put(fontFamily, size);
  }

  public String getRegularSubFamily() {
    return regularSubFamily;
  }

  public void setRegularSubFamily(String regularSubFamily) {
    this.regularSubFamily = regularSubFamily;
  }

  public String getBoldSubFamily() {
    return boldSubFamily;
  }

  public void setBoldSubFamily(String boldSubFamily) {
    this.boldSubFamily = boldSubFamily;
  }
}
