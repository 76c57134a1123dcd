package com.intellij.ide.h.h;

import java.util.function.Supplier;

public class hr {
  private final Supplier<?> source;

  public hr(Supplier<?> source) {
    this.source = source;
  }

  public Object get() {
    return source.get();
  }
}
