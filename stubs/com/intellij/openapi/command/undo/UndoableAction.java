/* Stand-in for the host IDE platform: one change that the undo manager can take back and apply again. */
package com.intellij.openapi.command.undo;

public interface UndoableAction {
  void undo();

  void redo();

  /** The documents the change touches; null when it touches none in particular. */
  DocumentReference[] getAffectedDocuments();

  /** A global change is undone from any editor, not only from the editors of its documents. */
  boolean isGlobal();
}
