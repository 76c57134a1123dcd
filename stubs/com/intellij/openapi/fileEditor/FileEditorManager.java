/*
 * Stand-in for the host IDE platform: the editor tabs of a project, kept per client id.
 * Opening a navigation target opens its file and selects it for the current client.
 */
package com.intellij.openapi.fileEditor;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FileEditorManager {
  private final Project project;
  private final Map<ClientId, Set<VirtualFile>> openFiles = new ConcurrentHashMap<>();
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
    openFiles.computeIfAbsent(clientId, id -> new LinkedHashSet<>()).add(file);
    selectedFiles.put(clientId, file);
    return new ArrayList<>();
  }

  public VirtualFile[] getOpenFiles() {
    Set<VirtualFile> files = openFiles.get(ClientId.getCurrent());
    return files == null ? new VirtualFile[0] : files.toArray(new VirtualFile[0]);
  }

  public VirtualFile[] getSelectedFiles() {
    VirtualFile file = selectedFiles.get(ClientId.getCurrent());
    return file == null ? new VirtualFile[0] : new VirtualFile[]{file};
  }
}
