/* Stand-in for the host IDE platform: pastes into a UI place. */
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;

public interface PasteProvider {
  void performPaste(DataContext dataContext);

  boolean isPasteEnabled(DataContext dataContext);
}
