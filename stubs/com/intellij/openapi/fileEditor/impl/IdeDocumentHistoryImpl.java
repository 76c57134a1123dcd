/* Stand-in for the host IDE platform: the navigation history of a project's editors; here nothing is recorded. */
package com.intellij.openapi.fileEditor.impl;

import com.intellij.openapi.fileEditor.ex.IdeDocumentHistory;
import com.intellij.openapi.project.Project;

public class IdeDocumentHistoryImpl extends IdeDocumentHistory {
  public IdeDocumentHistoryImpl(Project project) {
  }

  @Override
  public void onSelectionChanged() {
  }
}
