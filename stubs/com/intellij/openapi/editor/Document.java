/* Stand-in for the host IDE platform: the text of a file in memory. */
package com.intellij.openapi.editor;

public interface Document {
  CharSequence getText();

  long getModificationStamp();

  int getLineCount();

  int getLineStartOffset(int line);

  int getLineEndOffset(int line);
}
