package com.intellij.ide.h.h;

import com.intellij.ide.h.l;
import com.intellij.ide.h.p;

public class hv implements p<Object> {
  private final q outer;
  private final l connection;

  public hv(l connection, q outer, long key) {
    this.outer = outer;
    this.connection = connection;
  }
}
