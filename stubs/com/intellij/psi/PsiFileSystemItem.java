/* Stand-in for the host IDE platform: a parsed file or directory. */
package com.intellij.psi;

import com.intellij.openapi.vfs.VirtualFile;

public interface PsiFileSystemItem extends PsiElement {
  String getName();

  VirtualFile getVirtualFile();
}
