package com.intellij.ide.h.h;

import com.intellij.ide.h.l;
import com.intellij.ide.h.p;

public class hz implements p<Object> {
  private final q outer;
  private final l connection;

  public hz(q outer, l connection, long key) {
    this.outer = outer;
    this.connection = connection;
  }
}
