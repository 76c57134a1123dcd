package com.intellij.ide.m;

public final class M {
  public static int u() {
    return 0;
  }
}
