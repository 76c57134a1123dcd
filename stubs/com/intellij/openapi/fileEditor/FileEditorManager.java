/*
 * Stand-in for the host IDE platform: the editor tabs of a project; here only the selected file, kept per client id.
 * Opening a navigation target selects its file (with an open editor of it, if any) for the current client; a change of
 * selection is published to the project's FileEditorManagerListener subscribers.
 */
package com.intellij.openapi.fileEditor;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FileEditorManager {
  private final Project project;
  private final Map<ClientId, VirtualFile> selectedFiles = new ConcurrentHashMap<>();

  public FileEditorManager(Project project) {
    this.project = project;
  }

  public static FileEditorManager getInstance(Project project) {
    return project.getService(FileEditorManager.class);
  }

  public Project getProject() {
    return project;
  }

  public List<FileEditor> openFileEditor(FileEditorNavigatable descriptor, boolean focusEditor) {
    VirtualFile file = descriptor.getFile();
    List<FileEditor> editors = Arrays.stream(getAllEditors()).filter(editor -> file.equals(editor.getFile())).toList();
    select(file, editors.isEmpty() ? null : editors.get(0));
    return editors;
  }

  /** Makes the file the current client's selected one, and tells the project's listeners if that changes the selection. */
  protected void select(VirtualFile file, FileEditor editor) {
    VirtualFile oldFile = selectedFiles.put(ClientId.getCurrent(), file);
    if (!file.equals(oldFile)) {
      project.getMessageBus().syncPublisher(FileEditorManagerListener.FILE_EDITOR_MANAGER)
        .selectionChanged(new FileEditorManagerEvent(this, oldFile, null, file, editor));
    }
  }

  public FileEditor[] getAllEditors() {
    return new FileEditor[0];
  }

  public VirtualFile[] getSelectedFiles() {
    VirtualFile file = selectedFiles.get(ClientId.getCurrent());
    return file == null ? new VirtualFile[0] : new VirtualFile[]{file};
  }
}
