/* Stand-in for the host IDE platform: the intentions found at the caret, by group. */
package com.intellij.codeInsight.intention.impl

import javax.swing.Icon

class CachedIntentions {
  val errorFixes: MutableSet<IntentionActionWithTextCaching> = LinkedHashSet()
  val inspectionFixes: MutableSet<IntentionActionWithTextCaching> = LinkedHashSet()
  val intentions: MutableSet<IntentionActionWithTextCaching> = LinkedHashSet()
  val gutters: MutableSet<IntentionActionWithTextCaching> = LinkedHashSet()
  val notifications: MutableSet<IntentionActionWithTextCaching> = LinkedHashSet()
  private val icons = HashMap<IntentionActionWithTextCaching, Icon?>()

  val allActions: List<IntentionActionWithTextCaching>
    get() = (errorFixes + inspectionFixes + intentions + gutters + notifications).toList()

  fun getIcon(action: IntentionActionWithTextCaching): Icon? = icons[action]

  fun setIcon(action: IntentionActionWithTextCaching, icon: Icon?) {
    icons[action] = icon
  }
}
