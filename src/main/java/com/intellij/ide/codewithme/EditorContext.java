package com.intellij.ide.codewithme;

public interface EditorContext {
  void refresh(long id);

  void dispose(long id);

  void updateSelection(int action, byte ordinal, int value);

  void openDocumentation(long id);

  void openUrl(long id);
}
