package com.intellij.ide.h.G;

public class C5 {
  private final String id;
  private final String title;

  public C5(String id, String title) {
    this.id = id;
    this.title = title;
  }

  public String C() {
    return id;
  }

  public String R() {
    return title;
  }
}
