package com.intellij.ide.browser.remote;

import com.intellij.openapi.ui.DialogWrapper;

import javax.swing.JComponent;
import javax.swing.JLabel;

public class InfoDialog extends DialogWrapper {
  private final String message;

  public InfoDialog(long key, String message) {
    super(true);
    this.message = message;
    init();
  }

  @Override
  protected JComponent createCenterPanel() {
    return new JLabel(message);
  }
}
