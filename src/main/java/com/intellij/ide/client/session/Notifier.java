package com.intellij.ide.client.session;

import com.intellij.ui.components.JBTextField;

public class Notifier {
  private final ConsentPanel panel;
  private final JBTextField productKey;

  public Notifier(ConsentPanel panel, JBTextField productKey) {
    this.panel = panel;
    this.productKey = productKey;
  }
}
