package com.intellij.ide.h.G.h;

import com.intellij.ide.h.G.E;
import com.intellij.ide.h.G.d;
import com.intellij.ide.h.U;
import com.intellij.ide.h.m.h;

public abstract class V {
  protected final U context;
  protected final d dialog;
  protected final h api;
  protected final E callResult;

  protected V(U context, d dialog, h api, E callResult, long key) {
    this.context = context;
    this.dialog = dialog;
    this.api = api;
    this.callResult = callResult;
  }

  public abstract void Q();
}
