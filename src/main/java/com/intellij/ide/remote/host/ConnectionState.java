package com.intellij.ide.remote.host;

public enum ConnectionState {
  CONNECTED,
  DISCONNECTED
}
