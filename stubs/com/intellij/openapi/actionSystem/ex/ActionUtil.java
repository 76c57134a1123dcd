/* Stand-in for the host IDE platform: action helpers; here the presentation key of a row's inline actions. */
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.util.Key;

import java.util.List;

public final class ActionUtil {
  public static final Key<List<AnAction>> INLINE_ACTIONS = Key.create("INLINE_ACTIONS");

  private ActionUtil() {
  }
}
