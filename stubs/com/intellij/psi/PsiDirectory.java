/* Stand-in for the host IDE platform: a directory of a project. */
package com.intellij.psi;

public interface PsiDirectory extends PsiFileSystemItem {
  @Override
  default PsiFile getContainingFile() {
    return null;
  }
}
