package com.jetbrains.h.C;

public class d<T> {
  private final long key;
  private volatile T value;

  public d(long key, T value) {
    this.key = key;
    this.value = value;
  }

  public T get() {
    return value;
  }

  public void set(T value) {
    this.value = value;
  }
}
