/* Stand-in for the host IDE platform: helpers over parsed elements. */
package com.intellij.psi.util;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.PsiManager;

public final class PsiUtilCore {
  private PsiUtilCore() {
  }

  public static PsiFileSystemItem findFileSystemItem(Project project, VirtualFile file) {
    if (project == null || file == null) return null;
    PsiManager manager = PsiManager.getInstance(project);
    return file.isDirectory() ? manager.findDirectory(file) : manager.findFile(file);
  }
}
