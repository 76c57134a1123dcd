package com.intellij.ide.h;

public class A {
  private final long key;
  private final U context;

  public A(long key, U context) {
    this.key = key;
    this.context = context;
  }

  public U getContext() {
    return context;
  }
}
