package com.intellij.ide.browser.remote;

public class ConnectionState {
  private volatile boolean connecting;

  public boolean isConnecting() {
    return connecting;
  }

  public void setConnecting(boolean connecting) {
    this.connecting = connecting;
  }
}
