/* Stand-in for the host IDE platform: an element of a parsed project tree. */
package com.intellij.psi;

import com.intellij.openapi.project.Project;

public interface PsiElement {
  Project getProject();

  PsiFile getContainingFile();
}
