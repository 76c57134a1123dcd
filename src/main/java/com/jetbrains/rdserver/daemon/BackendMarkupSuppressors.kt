package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime

/** Holds back the markup updates of one client session while changes are being applied. */
class BackendMarkupSuppressors(val session: ClientAppSession) {
  val globalSuppressor: MarkupSuppressor = MarkupSuppressor()

  /** Nothing here sends markup updates, so there is nothing to hold back. */
  class MarkupSuppressor {
    @Suppress("UNUSED_PARAMETER")
    fun suppress(lifetime: Lifetime, reason: String) {
    }
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupSuppressors = session.getService(BackendMarkupSuppressors::class.java)
  }
}
