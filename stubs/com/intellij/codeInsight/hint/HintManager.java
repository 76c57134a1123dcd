/* Stand-in for the host IDE platform: the hints shown over editors; this host shows none. */
package com.intellij.codeInsight.hint;

public class HintManager {
  private static final HintManager INSTANCE = new HintManager();

  public static HintManager getInstance() {
    return INSTANCE;
  }

  public void hideAllHints() {
  }
}
