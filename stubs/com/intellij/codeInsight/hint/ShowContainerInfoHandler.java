/* Stand-in for the host IDE platform: the handler that shows the container (context) info hint of an editor. */
package com.intellij.codeInsight.hint;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.util.Key;

public class ShowContainerInfoHandler {
  private static final Key<Object> PROCESSED_HINT = Key.create("ShowContainerInfoHandler.processedHint");

  public static Object getProcessedHint(Editor editor) {
    return editor.getUserData(PROCESSED_HINT);
  }

  public static void setProcessedHint(Editor editor, Object hint) {
    editor.putUserData(PROCESSED_HINT, hint);
  }
}
