/*
 * Stand-in for the host IDE platform: the editor tabs of a project; here only the selected file, kept per client id.
 * Opening a navigation target selects its file for the current client.
 */
package com.intellij.openapi.fileEditor;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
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
    ClientId clientId = ClientId.getCurrent();
    VirtualFile file = descriptor.getFile();
    selectedFiles.put(clientId, file);
    return new ArrayList<>();
  }

  public VirtualFile[] getSelectedFiles() {
    VirtualFile file = selectedFiles.get(ClientId.getCurrent());
    return file == null ? new VirtualFile[0] : new VirtualFile[]{file};
  }
}
