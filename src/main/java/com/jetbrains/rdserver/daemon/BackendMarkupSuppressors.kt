package com.jetbrains.rdserver.daemon

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.ConcurrentHashMap

/** Holds back the markup updates of one client session while changes are being applied. */
class BackendMarkupSuppressors(val session: ClientAppSession) {
  val globalSuppressor: MarkupSuppressor = MarkupSuppressor()

  class MarkupSuppressor {
    private val reasons = ConcurrentHashMap<Any, String>()

    /** True while some lifetime given to [suppress] is alive. */
    val isSuppressed: Boolean
      get() = reasons.isNotEmpty()

    fun suppress(lifetime: Lifetime, reason: String) {
      val token = Any()
      reasons[token] = reason
      lifetime.onTermination { reasons.remove(token) }
    }
  }

  companion object {
    fun getInstance(session: ClientAppSession): BackendMarkupSuppressors = session.getService(BackendMarkupSuppressors::class.java)
  }
}
