package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.ide.model.ProjectSessionModel
import java.util.Collections
import java.util.WeakHashMap

private val projectSessionModels: MutableMap<ClientProjectSession, ProjectSessionModel> = Collections.synchronizedMap(WeakHashMap())

/**
 * The protocol models of one project in a client session.
 */
val ClientProjectSession.protocolModel: ProjectSessionModel
  get() = projectSessionModels.computeIfAbsent(this) { ProjectSessionModel() }
