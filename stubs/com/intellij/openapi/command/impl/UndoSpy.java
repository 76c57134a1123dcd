/* Stand-in for the host IDE platform: watches the commands and undoable actions an undo manager records. */
package com.intellij.openapi.command.impl;

import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.undo.UndoableAction;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;

public interface UndoSpy {
  void commandStarted(Project project, UndoConfirmationPolicy undoConfirmationPolicy);

  void undoableActionAdded(Project project, UndoableAction action, UndoableActionType type);

  void commandMergerFlushed(Project project);

  void commandFinished(Project project, String commandName, Object commandGroupId, boolean isTransparent);

  void undoRedoPerformed(Project project, FileEditor editor, boolean isUndo);
}
