/* Stand-in for the host IDE platform: the registry of client sessions; a session stays until its disposable is disposed. */
package com.intellij.openapi.client;

import com.intellij.codeWithMe.ClientId;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.Disposer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@com.intellij.openapi.components.Service
public class ClientSessionsManager {
  private final List<ClientSession> sessions = new CopyOnWriteArrayList<>();

  public void registerSession(Disposable disposable, ClientSession session) {
    sessions.add(session);
    Disposer.register(disposable, () -> sessions.remove(session));
  }

  public boolean isValid(ClientId clientId) {
    return clientId.isLocal() || sessions.stream().anyMatch(session -> session.getClientId().equals(clientId));
  }

  public List<ClientSession> getSessions() {
    return List.copyOf(sessions);
  }
}
