package com.intellij.ide.browser.remote;

import java.awt.Window;

import javax.swing.JDialog;

public class ExitCodeDialog extends JDialog {
  private final DialogModel model;
  private int exitCode;

  public ExitCodeDialog(DialogModel model, long key) {
    super((Window) null);
    this.model = model;
  }

  public int getExitCode() {
    return exitCode;
  }

  public void close(int exitCode) {
    this.exitCode = exitCode;
    dispose();
  }
}
