/* Stand-in for the host IDE platform: the listener told when the global colour scheme changes. */
package com.intellij.openapi.editor.colors;

public interface EditorColorsListener {
  void globalSchemeChange(EditorColorsScheme scheme);
}
