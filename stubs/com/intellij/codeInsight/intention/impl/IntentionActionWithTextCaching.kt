/* Stand-in for the host IDE platform: an intention with its text taken once, and its sub-options. */
package com.intellij.codeInsight.intention.impl

import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.ShortcutSet

class IntentionActionWithTextCaching(
  val action: IntentionAction,
  val optionActions: List<IntentionAction> = emptyList(),
  val fixOffset: Int = -1,
) {
  val text: String = action.text

  companion object {
    @JvmStatic
    fun getShortcutSet(action: IntentionAction): ShortcutSet? = (action as? AnAction)?.shortcutSet
  }
}
