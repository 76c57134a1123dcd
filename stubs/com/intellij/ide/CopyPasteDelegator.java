/* Stand-in for the host IDE platform: copy, cut and paste of the elements selected in a view. */
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;

import javax.swing.JComponent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class CopyPasteDelegator {
  private static final List<PsiElement> copied = new ArrayList<>();

  private final Project project;
  private final JComponent component;

  public CopyPasteDelegator(Project project, JComponent component) {
    this.project = project;
    this.component = component;
  }

  public abstract PsiElement[] getSelectedElements(DataContext dataContext);

  private static void store(PsiElement[] elements) {
    synchronized (copied) {
      copied.clear();
      copied.addAll(Arrays.asList(elements));
    }
  }

  public CopyProvider getCopyProvider() {
    return new CopyProvider() {
      @Override
      public void performCopy(DataContext dataContext) {
        store(getSelectedElements(dataContext));
      }

      @Override
      public boolean isCopyEnabled(DataContext dataContext) {
        return getSelectedElements(dataContext).length > 0;
      }
    };
  }

  public CutProvider getCutProvider() {
    return new CutProvider() {
      @Override
      public void performCut(DataContext dataContext) {
        store(getSelectedElements(dataContext));
      }

      @Override
      public boolean isCutEnabled(DataContext dataContext) {
        return getSelectedElements(dataContext).length > 0;
      }
    };
  }

  public PasteProvider getPasteProvider() {
    return new PasteProvider() {
      @Override
      public void performPaste(DataContext dataContext) {
      }

      @Override
      public boolean isPasteEnabled(DataContext dataContext) {
        synchronized (copied) {
          return !copied.isEmpty() && project != null && !project.isDisposed();
        }
      }
    };
  }
}
