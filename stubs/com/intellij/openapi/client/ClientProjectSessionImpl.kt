/* Stand-in for the host IDE platform: the session of one client in one project; two sessions are the same only if they are one object. */
package com.intellij.openapi.client

import com.intellij.openapi.project.Project

open class ClientProjectSessionImpl(
  override val project: Project,
  override val appSession: ClientAppSession,
) : ClientProjectSession
