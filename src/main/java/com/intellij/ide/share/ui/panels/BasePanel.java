package com.intellij.ide.share.ui.panels;

import com.intellij.ui.components.JBPanel;

public abstract class BasePanel<T> extends JBPanel<BasePanel<T>> {
  protected final T context;

  protected BasePanel(long key, T context) {
    this.context = context;
  }

  static String flowToken() {
    return null;
  }

  abstract void clear(long key);
}
