/*
 * Contributes no action ids of its own and marks exactly two terminal action ids as black-listed,
 * for any client session.
 */
package com.jetbrains.rdserver.terminal

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rdserver.actions.BackendDelegatingActionIdsProvider

class BackendTerminalActionIdsProvider: BackendDelegatingActionIdsProvider {
  override fun getActionIds(session: ClientAppSession): Collection<String> {
    return emptyList()
  }

  /**
   * Exact, case-sensitive string match, and the session is ignored, so every client gets the same
   * answer.
   */
  override fun isBlackListed(actionId: String, session: ClientAppSession): Boolean {
    return actionId == "Terminal.NewTab"
           || actionId == "TerminalNewPredefinedSession"
  }
}
