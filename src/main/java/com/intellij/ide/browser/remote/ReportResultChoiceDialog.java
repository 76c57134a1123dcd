package com.intellij.ide.browser.remote;

import java.awt.Frame;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class ReportResultChoiceDialog {
  private final Frame owner;
  private final String message;
  private final String title;
  private final String[] options;
  private final int defaultOption;
  private final Icon icon;
  private int exitCode = -1;

  public ReportResultChoiceDialog(Frame owner, String message, String title, long key, String[] options, int defaultOption, Icon icon) {
    this.owner = owner;
    this.message = message;
    this.title = title;
    this.options = options;
    this.defaultOption = defaultOption;
    this.icon = icon;
  }

  public void show() {
    if (java.awt.GraphicsEnvironment.isHeadless()) {
      exitCode = defaultOption;
      return;
    }
    exitCode = JOptionPane.showOptionDialog(owner, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, icon, options,
                                            options[defaultOption]);
  }

  public int getExitCode() {
    return exitCode;
  }
}
