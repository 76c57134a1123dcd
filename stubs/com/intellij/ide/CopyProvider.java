/* Stand-in for the host IDE platform: copies the selection of a UI place. */
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;

public interface CopyProvider {
  void performCopy(DataContext dataContext);

  boolean isCopyEnabled(DataContext dataContext);
}
