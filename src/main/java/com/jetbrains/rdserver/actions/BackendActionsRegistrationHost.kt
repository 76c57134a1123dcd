package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.ide.model.uiautomation.BeActionModel
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Registers actions of the host that a client shows as its own buttons; the client runs them by id.
 */
class BackendActionsRegistrationHost(private val session: ClientAppSession) {
  companion object {
    fun getInstance(session: ClientAppSession): BackendActionsRegistrationHost? = session.getService(BackendActionsRegistrationHost::class.java)
  }

  private val nextId = AtomicInteger()
  private val actions = ConcurrentHashMap<String, AnAction>()

  fun createModel(action: AnAction, isPopup: Boolean): BeActionModel {
    val id = "backend.action.${nextId.incrementAndGet()}"
    actions[id] = action
    return BeActionModel(id, action.templatePresentation.text, isPopup)
  }

  fun getAction(actionId: String): AnAction? = actions[actionId]
}
