/*
 * Stand-in for the host IDE platform: the project's undo manager. Commands are reported to the undo spy;
 * no undoable actions are recorded here, so the undo and redo stacks stay empty.
 */
package com.intellij.openapi.command.impl;

import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.undo.DocumentReference;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;

import java.util.Set;

public class UndoManagerImpl extends UndoManager {
  protected final Project project;
  private UndoSpy undoSpy;

  public UndoManagerImpl(Project project) {
    this.project = project;
  }

  /** The spy told of every command; none by default. */
  protected UndoSpy createUndoSpy() {
    return null;
  }

  private synchronized UndoSpy getUndoSpy() {
    if (undoSpy == null) undoSpy = createUndoSpy();
    return undoSpy;
  }

  public void commandStarted(UndoConfirmationPolicy policy) {
    UndoSpy spy = getUndoSpy();
    if (spy != null) spy.commandStarted(project, policy);
  }

  public void commandFinished(String commandName, Object groupId, boolean isTransparent) {
    UndoSpy spy = getUndoSpy();
    if (spy != null) spy.commandFinished(project, commandName, groupId, isTransparent);
  }

  public void flushCurrentCommandMerger() {
  }

  @Override
  public boolean isUndoInProgress() {
    return false;
  }

  @Override
  public boolean isRedoInProgress() {
    return false;
  }

  @Override
  public boolean isUndoAvailable(FileEditor editor) {
    return false;
  }

  @Override
  public boolean isRedoAvailable(FileEditor editor) {
    return false;
  }

  @Override
  public void undo(FileEditor editor) {
  }

  @Override
  public void redo(FileEditor editor) {
  }

  /** The number of groups on the undo (or redo) stack that touch the document; all groups for a null reference. */
  public int getStackSize(DocumentReference docRef, boolean isUndo) {
    return 0;
  }

  /** The documents that the groups undoable or redoable from the editor touch. */
  public Set<DocumentReference> getDocumentReferences(FileEditor editor) {
    return Set.of();
  }

  /** Empties both stacks of the editor's groups, or both stacks entirely without an editor. */
  public void clearStacks(FileEditor editor) {
  }

  public String dumpState(FileEditor editor, String title) {
    return title + "\nundo:\nredo:\n";
  }
}
