/* Stand-in for the host IDE platform: the kind of an undoable action, as reported to an undo spy. */
package com.intellij.openapi.command.impl;

import com.intellij.openapi.command.undo.UndoableAction;

public enum UndoableActionType {
  EDIT,
  GLOBAL;

  public static UndoableActionType forAction(UndoableAction action) {
    return action.isGlobal() ? GLOBAL : EDIT;
  }
}
