/* Stand-in for the host IDE platform: hyperlinks of a console editor; here only its line helper. */
package com.intellij.execution.impl;

import com.intellij.openapi.editor.Document;

public final class EditorHyperlinkSupport {
  private EditorHyperlinkSupport() {
  }

  public static String getLineText(Document document, int lineNumber, boolean includeEol) {
    String text = document.getText().toString();
    int start = 0;
    for (int line = 0; line < lineNumber; line++) {
      start = text.indexOf('\n', start) + 1;
    }
    int end = text.indexOf('\n', start);
    if (end < 0) return text.substring(start);
    return text.substring(start, includeEol ? end + 1 : end);
  }
}
