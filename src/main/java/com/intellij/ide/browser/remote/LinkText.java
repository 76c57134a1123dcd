package com.intellij.ide.browser.remote;

public class LinkText {
  private final String name;

  public LinkText(long key, String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }
}
