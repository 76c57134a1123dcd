/* Stand-in for the host IDE platform: the carets of an editor. */
package com.intellij.openapi.editor;

public interface CaretModel {
  int getOffset();

  void moveToOffset(int offset);
}
