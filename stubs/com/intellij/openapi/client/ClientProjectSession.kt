/* Stand-in for the host IDE platform: the session of one client in one project. */
package com.intellij.openapi.client

import com.intellij.openapi.project.Project

interface ClientProjectSession : ClientSession {
  val project: Project
  val appSession: ClientAppSession

  override val clientId
    get() = appSession.clientId

  override val type: ClientType
    get() = appSession.type

  /** The per-client project service of that class, created on first request; null if none is declared for this session's kind. */
  fun <T : Any> getService(serviceClass: Class<T>): T? = ClientProjectSessionServices.getService(this, serviceClass)
}
