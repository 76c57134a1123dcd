package com.intellij.ide.share.ui;

import com.intellij.ui.components.JBPanel;

public abstract class BasePanel<T> extends JBPanel<BasePanel<T>> {
  protected BasePanel(long key) {
    addHierarchyListener(new HierarchyForwarder(this));
  }

  static String title() {
    return null;
  }

  abstract void refresh(long key);
}
