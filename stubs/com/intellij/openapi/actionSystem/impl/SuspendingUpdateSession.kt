/* Stand-in for the host IDE platform: one update pass over actions, with the results it cached per action and operation. */
package com.intellij.openapi.actionSystem.impl

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.Presentation

interface SuspendingUpdateSession {
  fun visitCaches(visitor: (action: AnAction, operation: String, result: Any) -> Unit)

  suspend fun presentationSuspend(action: AnAction): Presentation
}
