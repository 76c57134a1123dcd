/* Stand-in for the host IDE platform: an intention that wraps another one. */
package com.intellij.codeInsight.intention

interface IntentionActionDelegate {
  val delegate: IntentionAction

  companion object {
    @JvmStatic
    fun unwrap(action: IntentionAction): IntentionAction {
      var current = action
      while (current is IntentionActionDelegate) current = current.delegate
      return current
    }
  }
}
