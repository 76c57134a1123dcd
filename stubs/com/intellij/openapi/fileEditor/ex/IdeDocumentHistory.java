/* Stand-in for the host IDE platform: the places visited in a project's editors, for back and forward navigation. */
package com.intellij.openapi.fileEditor.ex;

import com.intellij.openapi.fileEditor.impl.IdeDocumentHistoryImpl;
import com.intellij.openapi.project.Project;

public abstract class IdeDocumentHistory {
  public static IdeDocumentHistory getInstance(Project project) {
    return project.getService(IdeDocumentHistoryImpl.class);
  }

  public abstract void onSelectionChanged();
}
