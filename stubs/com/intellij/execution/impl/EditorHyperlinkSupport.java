/* Stand-in for the host IDE platform: hyperlinks of a console editor; here only its line helper. */
package com.intellij.execution.impl;

import com.intellij.openapi.editor.Document;

public final class EditorHyperlinkSupport {
  private EditorHyperlinkSupport() {
  }

  public static String getLineText(Document document, int lineNumber, boolean includeEol) {
    int start = document.getLineStartOffset(lineNumber);
    int end = document.getLineEndOffset(lineNumber);
    if (includeEol && lineNumber + 1 < document.getLineCount()) end++;
    return document.getText().subSequence(start, end).toString();
  }
}
