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
   * State of the current split connection: the scope of its background work and whether it is connecting.
   */
  class c private constructor() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    @Volatile
    private var connecting = false

    fun C(url: URI) {}

    fun C(): CoroutineScope = scope

    fun C(connecting: Boolean) {
      this.connecting = connecting
    }

    fun h(linked: Boolean) {}

    fun isConnecting(): Boolean = connecting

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
