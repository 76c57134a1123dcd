package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.actions.ActionProvider

object BackendActionIdProvider {
  /** The registered id of [action], or null for actions that are not registered. */
  fun getId(action: AnAction, session: ClientAppSession): String? = ActionProvider.getId(action)
}
