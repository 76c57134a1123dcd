package com.intellij.ide.h.G;

import com.intellij.ide.cache.remote.hV;

public class N implements hV {
  private final String label;
  private final String data;

  public N(String label, String data) {
    this.label = label;
    this.data = data;
  }

  public String getLabel() {
    return label;
  }

  public String getData() {
    return data;
  }
}
