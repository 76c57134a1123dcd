package com.intellij.ide.client.session;

public class ConnectionManager {
  private final ConsentPanel panel;

  public ConnectionManager(ConsentPanel panel) {
    this.panel = panel;
  }
}
