package com.intellij.ide.h.h;

import com.intellij.ide.h.l;
import com.intellij.ide.h.p;

public class hZ implements p<Object> {
  private final l connection;

  public hZ(long key, l connection) {
    this.connection = connection;
  }
}
