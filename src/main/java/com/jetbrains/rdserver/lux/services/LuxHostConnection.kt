package com.jetbrains.rdserver.lux.services

import com.intellij.openapi.Disposable
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.util.Disposer
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.lux.adapter.LuxGraphicsAdapter

/**
 * The remote UI link to one client: host windows bound to it paint to that client's panels.
 * A per-client service; it ends with the client's session.
 */
class LuxHostConnection(val session: ClientAppSession) : Disposable {
  private val lifetimeDefinition = LifetimeDefinition()

  val lifetime: Lifetime
    get() = lifetimeDefinition

  init {
    Disposer.register(session, this)
  }

  fun bindAdapter(lifetime: Lifetime, adapter: LuxComponentAdapter, model: LxPanel): LuxGraphicsAdapter =
    LuxGraphicsAdapter(this, lifetime, adapter, model)

  override fun dispose() {
    lifetimeDefinition.terminate()
  }

  override fun toString(): String = "LuxHostConnection(${session.clientId})"
}
