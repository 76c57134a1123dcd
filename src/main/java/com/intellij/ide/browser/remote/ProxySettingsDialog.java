package com.intellij.ide.browser.remote;

import java.awt.Window;

import javax.swing.JDialog;

public class ProxySettingsDialog extends JDialog {
  private final DialogModel model;

  public ProxySettingsDialog(DialogModel model, long key) {
    super((Window) null);
    this.model = model;
  }

  public Window getWindow() {
    return this;
  }
}
