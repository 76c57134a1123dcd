/* Stand-in for the host IDE platform: the parsed view of a project's files and directories. */
package com.intellij.psi;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;

public class PsiManager {
  private final Project project;

  public PsiManager(Project project) {
    this.project = project;
  }

  public static PsiManager getInstance(Project project) {
    return project.getService(PsiManager.class);
  }

  public Project getProject() {
    return project;
  }

  public PsiFile findFile(VirtualFile file) {
    if (file == null || !file.isValid() || file.isDirectory()) return null;
    return new PsiFile() {
      @Override
      public Project getProject() {
        return project;
      }

      @Override
      public String getName() {
        return file.getName();
      }

      @Override
      public VirtualFile getVirtualFile() {
        return file;
      }

      @Override
      public PsiDirectory getContainingDirectory() {
        return findDirectory(file.getParent());
      }
    };
  }

  public PsiDirectory findDirectory(VirtualFile file) {
    if (file == null || !file.isValid() || !file.isDirectory()) return null;
    return new PsiDirectory() {
      @Override
      public Project getProject() {
        return project;
      }

      @Override
      public String getName() {
        return file.getName();
      }

      @Override
      public VirtualFile getVirtualFile() {
        return file;
      }
    };
  }
}
