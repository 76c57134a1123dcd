package com.intellij.ide.h.G.h;

import com.intellij.ide.h.v;

public class j {
  private static final v[] MARKERS = new v[0];

  public static v[] C() {
    return MARKERS;
  }
}
