/* Stand-in for the host IDE platform: the directories a new element may be created in. */
package com.intellij.ide;

import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

public interface IdeView {
  default void selectElement(PsiElement element) {
  }

  PsiDirectory[] getDirectories();

  PsiDirectory getOrChooseDirectory();
}
