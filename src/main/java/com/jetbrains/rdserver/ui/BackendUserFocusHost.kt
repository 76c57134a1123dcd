package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.codeWithMe.model.RdFocusLocation

/**
 * Where the keyboard focus of one client is in a project, as the client last reported it; null while unknown.
 */
class BackendUserFocusHost(val session: ClientProjectSession) {
  companion object {
    fun getInstance(session: ClientProjectSession): BackendUserFocusHost =
      session.getService(BackendUserFocusHost::class.java) ?: error("No focus host for $session")
  }

  @Volatile
  var currentFocus: RdFocusLocation? = null
}
