/* Stand-in for the host IDE platform: a modal dialog around a content panel; without a screen show() returns at once with CANCEL. */
package com.intellij.openapi.ui;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  private final JPanel contentPanel = new JPanel(new BorderLayout());
  private final JDialog dialog = GraphicsEnvironment.isHeadless() ? null : new JDialog((Window)null);
  private final JRootPane rootPane = dialog != null ? dialog.getRootPane() : new JRootPane();
  private int exitCode = CANCEL_EXIT_CODE;
  private boolean resizable = true;
  private boolean modal = true;
  private String title = "";
  private int width;
  private int height;

  protected DialogWrapper(boolean canBeParent) {
  }

  protected void init() {
    JComponent center = createCenterPanel();
    if (center != null) contentPanel.add(center, BorderLayout.CENTER);
  }

  protected abstract JComponent createCenterPanel();

  public void setTitle(String title) {
    this.title = title;
  }

  public String getTitle() {
    return title;
  }

  public JPanel getContentPanel() {
    return contentPanel;
  }

  public JRootPane getRootPane() {
    return rootPane;
  }

  public Window getWindow() {
    return dialog;
  }

  public void setResizable(boolean resizable) {
    this.resizable = resizable;
  }

  public void setSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  public void show() {
    if (dialog == null) return;
    dialog.setTitle(title);
    dialog.setModal(modal);
    dialog.setResizable(resizable);
    dialog.getContentPane().add(contentPanel);
    if (width > 0 && height > 0) dialog.setSize(width, height);
    else dialog.pack();
    dialog.setVisible(true);
  }

  public boolean isModal() {
    return modal;
  }

  public void setModal(boolean modal) {
    this.modal = modal;
  }

  public boolean isShowing() {
    return dialog != null && dialog.isShowing();
  }

  public void close(int exitCode) {
    this.exitCode = exitCode;
    if (dialog != null) dialog.dispose();
  }

  public int getExitCode() {
    return exitCode;
  }
}
