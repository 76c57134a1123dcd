package com.intellij.ide.client.session;

import com.intellij.ide.cache.remote.Registry2;

public class RemoteComponentModel {
  private final ClientSessionImpl session;
  private final Registry2 registry;
  private final boolean connected;
  private final String message;

  public RemoteComponentModel(ClientSessionImpl session, Registry2 registry, boolean connected, String message, long key) {
    this.session = session;
    this.registry = registry;
    this.connected = connected;
    this.message = message;
  }
}
