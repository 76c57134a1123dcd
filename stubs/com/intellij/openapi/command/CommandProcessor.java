/*
 * Stand-in for the host IDE platform: runs commands, the units the undo manager records.
 * The project's undo manager is told when a command starts and finishes.
 */
package com.intellij.openapi.command;

import com.intellij.openapi.command.impl.UndoManagerImpl;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.project.Project;

public class CommandProcessor {
  private static final CommandProcessor INSTANCE = new CommandProcessor();

  private String currentCommandName;

  public static CommandProcessor getInstance() {
    return INSTANCE;
  }

  public String getCurrentCommandName() {
    return currentCommandName;
  }

  public boolean isUndoTransparentActionInProgress() {
    return false;
  }

  public void executeCommand(Project project, Runnable runnable, String name, Object groupId) {
    UndoManagerImpl undoManager = project != null && UndoManager.getInstance(project) instanceof UndoManagerImpl impl ? impl : null;
    String previous = currentCommandName;
    currentCommandName = name;
    try {
      if (undoManager != null) undoManager.commandStarted(UndoConfirmationPolicy.DEFAULT);
      runnable.run();
    }
    finally {
      if (undoManager != null) undoManager.commandFinished(name, groupId, false);
      currentCommandName = previous;
    }
  }
}
