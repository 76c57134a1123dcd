package com.intellij.platform.split.connection.h.C.C

import com.intellij.codeWithMe.ClientId
import java.util.concurrent.ConcurrentHashMap

/**
 * The wire bindings of the clients, each kept until the lifetime of its binding ends.
 */
class WireBindings {
  private val bindings = ConcurrentHashMap<ClientId, k>()

  fun C(clientId: ClientId, binding: k) {
    bindings[clientId] = binding
    if (!binding.binding.lifetime.onTerminationIfAlive { bindings.remove(clientId, binding) }) {
      bindings.remove(clientId, binding)
    }
  }

  fun C(clientId: ClientId): k? = bindings[clientId]

  /**
   * Hears that the binding's wire connected.
   */
  fun R(binding: k) {}

  /**
   * Hears that the binding's wire disconnected.
   */
  fun G(binding: k) {}
}
