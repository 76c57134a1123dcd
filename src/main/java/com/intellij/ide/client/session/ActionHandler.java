package com.intellij.ide.client.session;

import com.intellij.ui.components.JBTextField;

import javax.swing.JButton;
import javax.swing.JEditorPane;

public class ActionHandler {
  private final ConsentPanel panel;
  private final JEditorPane textContent;
  private final JBTextField productKey;
  private final JButton applyButton;

  public ActionHandler(ConsentPanel panel, JEditorPane textContent, JBTextField productKey, JButton applyButton) {
    this.panel = panel;
    this.textContent = textContent;
    this.productKey = productKey;
    this.applyButton = applyButton;
  }
}
