/*
 * Stand-in for the host IDE platform: the editor manager with its editor area and open file editors; an added editor is
 * selected.
 */
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.project.Project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileEditorManagerImpl extends FileEditorManagerEx {
  private final EditorsSplitters splitters = new EditorsSplitters();
  private final List<FileEditor> editors = new CopyOnWriteArrayList<>();
  private volatile FileEditor selectedEditor;

  public FileEditorManagerImpl(Project project) {
    super(project);
  }

  public EditorsSplitters getSplitters() {
    return splitters;
  }

  public FileEditor getSelectedEditor() {
    return selectedEditor;
  }

  public FileEditor[] getAllEditors() {
    return editors.toArray(new FileEditor[0]);
  }

  public void addEditor(FileEditor editor) {
    editors.add(editor);
    selectedEditor = editor;
    if (editor.getFile() != null) select(editor.getFile(), editor);
  }

  public void removeEditor(FileEditor editor) {
    editors.remove(editor);
    if (selectedEditor == editor) selectedEditor = editors.isEmpty() ? null : editors.get(editors.size() - 1);
  }
}
