/* Stand-in for the host IDE platform: the split-editor action, and the key that forbids splitting a file's tab. */
package com.intellij.ide.actions;

import com.intellij.openapi.util.Key;

public final class SplitAction {
  public static final Key<Boolean> FORBID_TAB_SPLIT = Key.create("SplitAction.forbidTabSplit");

  private SplitAction() {
  }
}
