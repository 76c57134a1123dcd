package com.jetbrains.rdserver.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.EmptyAction
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.actions.DynamicActionsIdHolder
import com.jetbrains.rd.ide.model.ActionModel

/**
 * Turns host actions into the models a client shows.
 */
class BackendActionConverter(private val session: ClientAppSession) {
  data class Options(val skipSeparators: Boolean = false)

  fun createModel(action: AnAction, options: Options): ActionModel? {
    if (action is EmptyAction) return null
    if (action is Separator && options.skipSeparators) return null
    val id = (action as? CompositeIdWrapperGroup)?.id
             ?: BackendActionIdProvider.getId(action, session)
             ?: session.getService(DynamicActionsIdHolder::class.java).getOrCreateId(action)
    return ActionModel(id, action is ActionGroup)
  }
}
