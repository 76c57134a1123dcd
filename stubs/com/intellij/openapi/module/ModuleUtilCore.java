/* Stand-in for the host IDE platform: finds the module a file or element belongs to. */
package com.intellij.openapi.module;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;

public final class ModuleUtilCore {
  private ModuleUtilCore() {
  }

  public static Module findModuleForPsiElement(PsiElement element) {
    PsiFileSystemItem item = element instanceof PsiFileSystemItem ? (PsiFileSystemItem)element : element.getContainingFile();
    if (item == null) return null;
    return findModuleForFile(item.getVirtualFile(), element.getProject());
  }

  public static Module findModuleForFile(VirtualFile file, Project project) {
    if (file == null || project == null) return null;
    String path = file.getPath();
    Module found = null;
    int foundLength = -1;
    for (Module module : ModuleManager.getInstance(project).getModules()) {
      String root = module.getModuleFilePath();
      int slash = root.lastIndexOf('/');
      root = slash < 0 ? "" : root.substring(0, slash);
      if ((path.equals(root) || path.startsWith(root + "/")) && root.length() > foundLength) {
        found = module;
        foundLength = root.length();
      }
    }
    return found;
  }
}
