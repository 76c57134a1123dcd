/* Stand-in for the host IDE platform: keeps the files selected in a project's editors, most recent last. */
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.List;

public class IdeDocumentHistoryImpl extends IdeDocumentHistory {
  private final Project project;
  private final List<VirtualFile> backPlaces = new ArrayList<>();

  public IdeDocumentHistoryImpl(Project project) {
    this.project = project;
  }

  @Override
  public synchronized void onSelectionChanged() {
    for (VirtualFile file : FileEditorManager.getInstance(project).getSelectedFiles()) {
      if (backPlaces.isEmpty() || !backPlaces.get(backPlaces.size() - 1).equals(file)) backPlaces.add(file);
    }
  }
}
