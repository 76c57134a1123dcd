package com.intellij.ide.client.session;

import com.intellij.ide.cache.remote.ConsentTask;

public class SessionComponent implements RemoteComponent {
  private final ClientSessionImpl session;
  private final ConsentTask task;

  public SessionComponent(ClientSessionImpl session, ConsentTask task) {
    this.session = session;
    this.task = task;
  }
}
