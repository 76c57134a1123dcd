/* Stand-in for the host IDE platform: a parsed file of a project. */
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public interface PsiFile {
  Project getProject();

  String getName();
}
