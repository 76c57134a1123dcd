package com.jetbrains.thinclient.actions

import com.intellij.openapi.actionSystem.ActionGroup
import com.jetbrains.rd.actions.ActionProvider
import com.jetbrains.rd.ui.bindable.views.utils.LiveActionGroup
import java.util.Collections
import java.util.WeakHashMap

/**
 * Which action groups are expanded through the backend: the live groups and those registered under an id.
 * The answer is kept per group until the backend registers actions again.
 */
class ActionGroupExpansionStrategy {
  private val delegating: MutableMap<ActionGroup, Boolean> = Collections.synchronizedMap(WeakHashMap())

  fun isDelegating(group: ActionGroup): Boolean =
    delegating.getOrPut(group) { group is LiveActionGroup || ActionProvider.getId(group) != null }

  fun afterActionRegistration() {
    delegating.clear()
  }
}
