package com.intellij.ide.codewithme;

import com.intellij.ide.browser.ControlToken;

public final class NotificationContext {
  private static final ControlToken[] TOKENS = new ControlToken[0];

  private NotificationContext() {
  }

  public static ControlToken[] controlTokens() {
    return TOKENS;
  }
}
