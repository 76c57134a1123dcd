package com.intellij.ide.client.session;

import com.intellij.ui.components.JBBox;

public class ErrorBoxListener {
  private final ConsentPanel panel;
  private final JBBox errorPanel;

  public ErrorBoxListener(ConsentPanel panel, JBBox errorPanel) {
    this.panel = panel;
    this.errorPanel = errorPanel;
  }
}
