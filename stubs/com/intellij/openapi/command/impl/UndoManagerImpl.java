/*
 * Stand-in for the host IDE platform: the project's undo manager. Commands collect undoable actions into groups;
 * a group stays open for merging while the next command has the same group id, until the merger is flushed.
 * Undo takes back the last group that touches the editor's file (or any group, without an editor).
 */
package com.intellij.openapi.command.impl;

import com.intellij.openapi.command.UndoConfirmationPolicy;
import com.intellij.openapi.command.undo.DocumentReference;
import com.intellij.openapi.command.undo.UndoManager;
import com.intellij.openapi.command.undo.UndoableAction;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.project.Project;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class UndoManagerImpl extends UndoManager {
  protected final Project project;
  private final List<Group> undoStack = new ArrayList<>();
  private final List<Group> redoStack = new ArrayList<>();
  private Group currentCommand;
  private Group merger;
  private UndoSpy undoSpy;
  private boolean undoInProgress;
  private boolean redoInProgress;

  public UndoManagerImpl(Project project) {
    this.project = project;
  }

  /** The spy told of every command and action; none by default. */
  protected UndoSpy createUndoSpy() {
    return null;
  }

  private synchronized UndoSpy getUndoSpy() {
    if (undoSpy == null) undoSpy = createUndoSpy();
    return undoSpy;
  }

  public void commandStarted(UndoConfirmationPolicy policy) {
    currentCommand = new Group();
    UndoSpy spy = getUndoSpy();
    if (spy != null) spy.commandStarted(project, policy);
  }

  public void commandFinished(String commandName, Object groupId, boolean isTransparent) {
    Group command = currentCommand;
    currentCommand = null;
    if (command != null && !command.actions.isEmpty()) {
      command.name = commandName;
      command.groupId = groupId;
      if (merger != null && groupId != null && Objects.equals(merger.groupId, groupId)) {
        merger.actions.addAll(command.actions);
      }
      else {
        flushCurrentCommandMerger();
        merger = command;
      }
      redoStack.clear();
    }
    UndoSpy spy = getUndoSpy();
    if (spy != null) spy.commandFinished(project, commandName, groupId, isTransparent);
  }

  @Override
  public void undoableActionPerformed(UndoableAction action) {
    if (undoInProgress || redoInProgress) return;
    if (currentCommand != null) {
      currentCommand.actions.add(action);
    }
    else {
      flushCurrentCommandMerger();
      Group group = new Group();
      group.actions.add(action);
      undoStack.add(group);
      redoStack.clear();
    }
    UndoSpy spy = getUndoSpy();
    if (spy != null) spy.undoableActionAdded(project, action, UndoableActionType.forAction(action));
  }

  public void flushCurrentCommandMerger() {
    if (merger == null) return;
    undoStack.add(merger);
    merger = null;
    UndoSpy spy = getUndoSpy();
    if (spy != null) spy.commandMergerFlushed(project);
  }

  @Override
  public boolean isUndoInProgress() {
    return undoInProgress;
  }

  @Override
  public boolean isRedoInProgress() {
    return redoInProgress;
  }

  @Override
  public boolean isUndoAvailable(FileEditor editor) {
    return lastGroup(undoGroups(), editor) != null;
  }

  @Override
  public boolean isRedoAvailable(FileEditor editor) {
    return lastGroup(redoStack, editor) != null;
  }

  @Override
  public void undo(FileEditor editor) {
    flushCurrentCommandMerger();
    Group group = lastGroup(undoStack, editor);
    if (group == null) return;
    undoInProgress = true;
    try {
      List<UndoableAction> actions = new ArrayList<>(group.actions);
      for (int i = actions.size() - 1; i >= 0; i--) {
        actions.get(i).undo();
      }
    }
    finally {
      undoInProgress = false;
    }
    undoStack.remove(group);
    redoStack.add(group);
    UndoSpy spy = getUndoSpy();
    if (spy != null) spy.undoRedoPerformed(project, editor, true);
  }

  @Override
  public void redo(FileEditor editor) {
    Group group = lastGroup(redoStack, editor);
    if (group == null) return;
    redoInProgress = true;
    try {
      for (UndoableAction action : group.actions) {
        action.redo();
      }
    }
    finally {
      redoInProgress = false;
    }
    redoStack.remove(group);
    undoStack.add(group);
    UndoSpy spy = getUndoSpy();
    if (spy != null) spy.undoRedoPerformed(project, editor, false);
  }

  /** The number of groups on the undo (or redo) stack that touch the document; all groups for a null reference. */
  public int getStackSize(DocumentReference docRef, boolean isUndo) {
    int size = 0;
    for (Group group : isUndo ? undoGroups() : redoStack) {
      if (docRef == null || group.touches(docRef)) size++;
    }
    return size;
  }

  /** The documents that the groups undoable or redoable from the editor touch. */
  public Set<DocumentReference> getDocumentReferences(FileEditor editor) {
    Set<DocumentReference> result = new LinkedHashSet<>();
    for (List<Group> stack : List.of(undoGroups(), redoStack)) {
      for (Group group : stack) {
        if (editor == null || group.touches(editor)) result.addAll(group.documents());
      }
    }
    return result;
  }

  /** Empties both stacks of the editor's groups, or both stacks entirely without an editor. */
  public void clearStacks(FileEditor editor) {
    flushCurrentCommandMerger();
    undoStack.removeIf(group -> editor == null || group.touches(editor));
    redoStack.removeIf(group -> editor == null || group.touches(editor));
  }

  public String dumpState(FileEditor editor, String title) {
    StringBuilder builder = new StringBuilder(title).append('\n');
    appendStack(builder, "undo", undoGroups(), editor);
    appendStack(builder, "redo", redoStack, editor);
    return builder.toString();
  }

  private static void appendStack(StringBuilder builder, String name, List<Group> stack, FileEditor editor) {
    builder.append(name).append(':');
    for (Group group : stack) {
      if (editor == null || group.touches(editor)) builder.append(' ').append(group.name).append('[').append(group.actions.size()).append(']');
    }
    builder.append('\n');
  }

  /** The undo stack with the group still open for merging on top. */
  private List<Group> undoGroups() {
    if (merger == null) return undoStack;
    List<Group> result = new ArrayList<>(undoStack);
    result.add(merger);
    return result;
  }

  private static Group lastGroup(List<Group> stack, FileEditor editor) {
    for (int i = stack.size() - 1; i >= 0; i--) {
      Group group = stack.get(i);
      if (editor == null || group.touches(editor)) return group;
    }
    return null;
  }

  private static final class Group {
    final List<UndoableAction> actions = new ArrayList<>();
    String name;
    Object groupId;

    List<DocumentReference> documents() {
      List<DocumentReference> result = new ArrayList<>();
      for (UndoableAction action : actions) {
        DocumentReference[] refs = action.getAffectedDocuments();
        if (refs != null) result.addAll(Arrays.asList(refs));
      }
      return result;
    }

    boolean touches(DocumentReference docRef) {
      return documents().contains(docRef);
    }

    boolean touches(FileEditor editor) {
      for (UndoableAction action : actions) {
        if (action.isGlobal()) return true;
      }
      for (DocumentReference ref : documents()) {
        if (ref.getFile() != null && ref.getFile().equals(editor.getFile())) return true;
      }
      return false;
    }
  }
}
