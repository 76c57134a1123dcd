package com.intellij.ide.h.G;

import com.intellij.ide.h.U;
import com.intellij.ide.h.m.h;

public class CU {
  private final h api;
  private final d dialog;
  private final U context;

  public CU(h api, long key, d dialog, U context) {
    this.api = api;
    this.dialog = dialog;
    this.context = context;
  }
}
