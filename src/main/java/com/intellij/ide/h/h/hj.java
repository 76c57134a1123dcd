package com.intellij.ide.h.h;

import com.intellij.ide.h.l;
import com.intellij.ide.h.p;

public class hj implements p<Object> {
  private final q outer;
  private final l connection;

  public hj(l connection, q outer, long key) {
    this.outer = outer;
    this.connection = connection;
  }
}
