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

  public List<ClientSession> getSessions(ClientKind kind) {
    return sessions.stream().filter(session -> kind.matches(session.getType())).toList();
  }

  public static ClientSessionsManager getInstance() {
    return com.intellij.openapi.application.ApplicationManager.getApplication().getService(ClientSessionsManager.class);
  }

  public static ClientAppSession getAppSession(ClientId clientId) {
    for (ClientSession session : getInstance().sessions) {
      if (session instanceof ClientAppSession appSession && session.getClientId().equals(clientId)) return appSession;
    }
    return null;
  }

  public static ClientProjectSession getProjectSession(com.intellij.openapi.project.Project project, ClientId clientId) {
    for (ClientSession session : project.getService(ClientSessionsManager.class).sessions) {
      if (session instanceof ClientProjectSession projectSession && projectSession.getProject() == project && session.getClientId().equals(clientId)) {
        return projectSession;
      }
    }
    return null;
  }

  public static List<ClientProjectSession> getProjectSessions(com.intellij.openapi.project.Project project, ClientKind kind) {
    return project.getService(ClientSessionsManager.class).sessions.stream()
      .filter(session -> session instanceof ClientProjectSession projectSession && projectSession.getProject() == project && kind.matches(session.getType()))
      .map(session -> (ClientProjectSession)session)
      .toList();
  }

  public List<ClientSession> getSessions() {
    return List.copyOf(sessions);
  }
}
