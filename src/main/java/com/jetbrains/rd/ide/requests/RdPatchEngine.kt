package com.jetbrains.rd.ide.requests

import com.intellij.openapi.diagnostic.logger
import com.jetbrains.rd.ide.model.RdItemVersion
import com.jetbrains.rd.ide.model.RdPatch
import com.jetbrains.rd.ide.model.RdPatchItem
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

private val LOG = logger<RdPatchEngine>()

class RdPatchEngine : PatchEngine {
  private val sessions = ArrayDeque<ChangeAccumulatingSession>()
  private val noSessions = MutableStateFlow(true)

  val currentSession: ChangeAccumulatingSession?
    get() = synchronized(sessions) { sessions.lastOrNull() }

  override val hasActivePatch: Boolean
    get() = currentSession != null

  override fun softAssertThereIsNoActivePatch(reason: String) {
    val session = currentSession ?: return
    LOG.error("$reason: session '${session.name}' is still open")
  }

  override fun openAccumulatingSession(isBackendInitiated: Boolean, name: String): ChangeAccumulatingSessionToken {
    val session = ChangeAccumulatingSession(name)
    synchronized(sessions) {
      sessions.addLast(session)
      noSessions.value = false
    }
    return ChangeAccumulatingSessionToken(session)
  }

  override fun closeCurrentSession(name: String) {
    val session = currentSession
    if (session == null) {
      LOG.error("No open session to close: $name")
      return
    }
    close(session)
  }

  override fun getCurrentChangeScope(): ChangeScope =
    (currentSession ?: throw IllegalStateException("No accumulating session is open")).changeScope

  override suspend fun awaitNoPatches() {
    noSessions.first { it }
  }

  private fun close(session: ChangeAccumulatingSession) {
    synchronized(sessions) {
      if (!sessions.remove(session)) return
      noSessions.value = sessions.isEmpty()
    }
    session.completed.complete(Unit)
  }

  class ChangeAccumulatingSession(val name: String) {
    private val items = ArrayList<RdPatchItem>()
    private val versions = LinkedHashMap<String, Long>()
    internal val completed = CompletableDeferred<Unit>()

    val changeScope: ChangeScope = object : ChangeScope {
      override fun pushChange(item: RdPatchItem) {
        synchronized(this@ChangeAccumulatingSession) { items.add(item) }
      }

      override fun expectVersion(itemId: String, version: Long) {
        synchronized(this@ChangeAccumulatingSession) { versions[itemId] = version }
      }
    }

    /** The changes collected so far, or null if there are none. */
    val patch: RdPatch?
      get() = synchronized(this) { if (items.isEmpty() && versions.isEmpty()) null else build() }

    fun buildPatchAndClear(): RdPatch = synchronized(this) {
      build().also {
        items.clear()
        versions.clear()
      }
    }

    private fun build() = RdPatch(items.toList(), versions.map { (id, version) -> RdItemVersion(id, version) })

    /** Suspends until the session is closed. */
    suspend fun awaitCompleted() {
      completed.await()
    }
  }

  /** Closes its session when closed. */
  inner class ChangeAccumulatingSessionToken(val session: ChangeAccumulatingSession) : AutoCloseable {
    override fun close() = this@RdPatchEngine.close(session)
  }
}
