package com.intellij.ide.cache;

import com.intellij.ide.browser.ActionContext;

public final class ContextBinding {
  private final ActionContext context;

  public ContextBinding(ActionContext context) {
    this.context = context;
  }

  public ActionContext getContext(long key) {
    return context;
  }
}
