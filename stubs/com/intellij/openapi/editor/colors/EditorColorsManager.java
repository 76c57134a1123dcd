/* Stand-in for the host IDE platform: holds the global colour scheme. */
package com.intellij.openapi.editor.colors;

import com.intellij.openapi.application.ApplicationManager;

@com.intellij.openapi.components.Service
public class EditorColorsManager {
  public static final com.intellij.util.messages.Topic<EditorColorsListener> TOPIC =
    new com.intellij.util.messages.Topic<>(EditorColorsListener.class);

  private final EditorColorsScheme globalScheme = new EditorColorsScheme();

  public static EditorColorsManager getInstance() {
    return ApplicationManager.getApplication().getService(EditorColorsManager.class);
  }

  public EditorColorsScheme getGlobalScheme() {
    return globalScheme;
  }
}
