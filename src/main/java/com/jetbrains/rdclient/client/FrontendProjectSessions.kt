package com.jetbrains.rdclient.client

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.Project
import com.jetbrains.rd.ide.model.ProjectSessionModel
import com.jetbrains.rdserver.core.protocolModel as sessionModel

/**
 * The client's session of this project (the one registered with the project's session manager).
 */
val Project.frontendProjectSession: ClientProjectSession
  get() = getService(ClientSessionsManager::class.java).sessions.filterIsInstance<ClientProjectSession>().firstOrNull()
          ?: error("No client session for $this")

/**
 * The protocol models of one project in the client's session.
 */
val ClientProjectSession.protocolModel: ProjectSessionModel
  get() = sessionModel
