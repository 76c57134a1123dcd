package com.intellij.ide.h.k;

public class k {
  private final long key;
  private final String name;

  public k(long key, String name) {
    this.key = key;
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
