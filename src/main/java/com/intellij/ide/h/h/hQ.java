package com.intellij.ide.h.h;

import com.intellij.ide.h.G.C6;
import com.intellij.ide.h.r;

public class hQ implements r {
  private final f facade;
  private final C6 config;

  public hQ(f facade, C6 config) {
    this.facade = facade;
    this.config = config;
  }
}
