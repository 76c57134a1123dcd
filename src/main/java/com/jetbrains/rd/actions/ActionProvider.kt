package com.jetbrains.rd.actions

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction

/**
 * Ids of the actions registered in the action system, as both sides of a session know them.
 */
object ActionProvider {
  fun getId(action: AnAction): String? = ActionManager.getInstance().getId(action)
}
