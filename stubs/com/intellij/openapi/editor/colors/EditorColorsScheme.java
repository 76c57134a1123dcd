/* Stand-in for the host IDE platform: a colour scheme, text attributes by key. */
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.editor.markup.TextAttributes;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class EditorColorsScheme {
  private final Map<TextAttributesKey, TextAttributes> attributes = new ConcurrentHashMap<>();
  private final FontPreferences fontPreferences = new FontPreferences();

  public FontPreferences getFontPreferences() {
    return fontPreferences;
  }

  public TextAttributes getAttributes(TextAttributesKey key) {
    return attributes.get(key);
  }

  public void setAttributes(TextAttributesKey key, TextAttributes value) {
    attributes.put(key, value);
  }

  public Set<TextAttributesKey> getAttributeKeys() {
    return Set.copyOf(attributes.keySet());
  }
}
