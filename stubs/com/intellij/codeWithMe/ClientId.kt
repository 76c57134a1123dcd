/*
 * Stand-in for the host IDE platform: the id of the client (local user or remote guest) on whose behalf code runs.
 * The current id is kept per thread; the local one is current by default.
 */
package com.intellij.codeWithMe

import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.diagnostic.Logger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.ThreadContextElement

data class ClientId(val value: String) {
  companion object {
    private val currentId = ThreadLocal<ClientId?>()

    @JvmStatic
    val defaultLocalId: ClientId = ClientId("Host")

    @JvmStatic
    val localId: ClientId
      get() = defaultLocalId

    @JvmStatic
    val current: ClientId
      get() = currentOrNull ?: localId

    @JvmStatic
    val currentOrNull: ClientId?
      get() = currentId.get()

    @JvmStatic
    val isCurrentlyUnderLocalId: Boolean
      get() = current.isLocal

    @JvmStatic
    val clientIdLogger: Logger = Logger.getInstance(ClientId::class.java)

    @JvmStatic
    val cachedService: ClientSessionsManager?
      get() = ClientSessionsManager.getInstance()

    internal fun setCurrentValue(value: String?) = currentId.set(value?.let(::ClientId))

    @JvmStatic
    fun isFakeLocalId(id: ClientId?): Boolean = id != null && id != localId && id.value.startsWith(localId.value)

    /** A coroutine context element that makes the current id current in the coroutine too. */
    @JvmStatic
    fun coroutineContext(): CoroutineContext = ClientIdElement(current)

    private class ClientIdElement(private val clientId: ClientId) : ThreadContextElement<ClientId?> {
      companion object Key : CoroutineContext.Key<ClientIdElement>

      override val key: CoroutineContext.Key<*>
        get() = Key

      override fun updateThreadContext(context: CoroutineContext): ClientId? {
        val previous = currentId.get()
        currentId.set(clientId)
        return previous
      }

      override fun restoreThreadContext(context: CoroutineContext, oldState: ClientId?) = currentId.set(oldState)
    }

    @JvmStatic
    fun <T> withClientId(clientId: ClientId?, action: () -> T): T {
      val previous = currentId.get()
      currentId.set(clientId)
      try {
        return action()
      }
      finally {
        currentId.set(previous)
      }
    }
  }

  val isLocal: Boolean
    get() = this == localId
}
