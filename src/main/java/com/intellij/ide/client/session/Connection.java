package com.intellij.ide.client.session;

public class Connection {
  private final ConsentPanel panel;

  public Connection(ConsentPanel panel) {
    this.panel = panel;
  }
}
