/* Stand-in for the host IDE platform: the session of the client on whose behalf code runs. */
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.Application
import com.intellij.openapi.project.Project

object ClientSessionsUtil {
  @JvmStatic
  fun getCurrentSession(project: Project): ClientProjectSession =
    ClientSessionsManager.getProjectSession(project, ClientId.current) ?: error("No session of ${ClientId.current} in ${project.name}")

  /** Runs [action] for each application session of the given kind, under that session's client id. */
  @JvmStatic
  fun forEachSession(application: Application, kind: ClientKind, action: (ClientAppSession) -> Unit) {
    for (session in application.getService(ClientSessionsManager::class.java).getSessions(kind)) {
      if (session is ClientAppSession) ClientId.withClientId(session.clientId) { action(session) }
    }
  }

  @JvmStatic
  fun getCurrentSession(application: Application): ClientAppSession =
    ClientSessionsManager.getAppSession(ClientId.current) ?: error("No session of ${ClientId.current}")
}
