package com.jetbrains.rd.ui.bindable.views.utils

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent

/**
 * A group whose children are read anew each time it is expanded, as the backend changes them.
 */
open class LiveActionGroup(private val children: () -> List<AnAction>) : ActionGroup() {
  override fun getChildren(e: AnActionEvent): Array<AnAction> = children().toTypedArray()
}
