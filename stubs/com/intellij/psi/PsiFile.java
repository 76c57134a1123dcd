/* Stand-in for the host IDE platform: a parsed file of a project. */
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public interface PsiFile extends PsiFileSystemItem {
  Project getProject();

  String getName();

  PsiDirectory getContainingDirectory();

  @Override
  default PsiFile getContainingFile() {
    return this;
  }
}
