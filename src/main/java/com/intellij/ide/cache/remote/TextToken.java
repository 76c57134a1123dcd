package com.intellij.ide.cache.remote;

public class TextToken {
  private final String text;

  public TextToken(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
