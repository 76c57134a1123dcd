package com.intellij.ide.client.session;

public class CardHandler {
  private final ConsentPanel panel;

  public CardHandler(ConsentPanel panel) {
    this.panel = panel;
  }
}
