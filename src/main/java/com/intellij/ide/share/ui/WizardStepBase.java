package com.intellij.ide.share.ui;

import com.intellij.ide.browser.remote.CallResult;
import com.intellij.ui.components.JBPanel;

import javax.swing.Icon;
import javax.swing.JButton;

public abstract class WizardStepBase<T> extends BasePanel<T> {
  protected final T context;
  protected final Icon icon;
  protected final CallResult result;

  protected WizardStepBase(Icon icon, T context) {
    super(0L);
    this.icon = icon;
    this.context = context;
    this.result = null;
  }

  protected WizardStepBase(long key, CallResult result, T context) {
    super(key);
    this.icon = null;
    this.context = context;
    this.result = result;
  }

  static JBPanel<?> createPanel() {
    JBPanel<?> panel = new JBPanel<>();
    panel.setOpaque(false);
    return panel;
  }

  static JButton createButton(String text) {
    return new JButton(text);
  }

  public void reloadItems(long key) {
  }

  public void dispatchAction(long key) {
  }
}
