/* Stand-in for the host IDE platform: the name of a text style in the editor colour scheme. */
package com.intellij.openapi.editor.colors;

import java.util.Objects;

public final class TextAttributesKey {
  private final String externalName;

  private TextAttributesKey(String externalName) {
    this.externalName = externalName;
  }

  public static TextAttributesKey createTextAttributesKey(String externalName) {
    return new TextAttributesKey(externalName);
  }

  public String getExternalName() {
    return externalName;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof TextAttributesKey key && externalName.equals(key.externalName);
  }

  @Override
  public int hashCode() {
    return Objects.hash(externalName);
  }

  @Override
  public String toString() {
    return externalName;
  }
}
