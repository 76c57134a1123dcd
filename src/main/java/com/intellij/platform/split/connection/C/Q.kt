package com.intellij.platform.split.connection.C

import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

class Q {
  /**
   * Whether the current split connection is being made.
   */
  fun C(): Boolean = c.C().isConnecting()

  /**
   * State of the current split connection: its URL, the scope of its background work,
   * whether it is connecting and whether it came from a link.
   */
  class c private constructor() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Volatile
    private var url: URI? = null

    @Volatile
    private var connecting = false

    @Volatile
    private var linked = false

    fun C(url: URI) {
      this.url = url
      linked = true
    }

    fun C(): CoroutineScope = scope

    fun C(connecting: Boolean) {
      this.connecting = connecting
    }

    fun h(linked: Boolean) {
      this.linked = linked
    }

    fun url(): URI? = url

    fun isConnecting(): Boolean = connecting

    fun isLinked(): Boolean = linked

    companion object {
      private val current = c()

      fun C(): c = current
    }
  }

  companion object {
    private val instance = Q()

    fun C(): Q = instance
  }
}
