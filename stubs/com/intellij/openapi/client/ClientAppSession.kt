/* Stand-in for the host IDE platform: the application-level session of one client (local or remote). */
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.ProjectManager

interface ClientAppSession : ClientSession, ComponentManager {
  override val clientId: ClientId

  /** The sessions of this client in the default project and the open projects, as each project's session manager holds them. */
  val projectSessions: List<ClientProjectSession>
    get() = (listOf(ProjectManager.getInstance().defaultProject) + ProjectManager.getInstance().openProjects)
      .mapNotNull { ClientSessionsManager.getProjectSession(it, clientId) }
}
