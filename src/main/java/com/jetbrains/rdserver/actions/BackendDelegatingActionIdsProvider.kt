package com.jetbrains.rdserver.actions

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.extensions.ExtensionPointName

interface BackendDelegatingActionIdsProvider {
  companion object {
    val EP_NAME: ExtensionPointName<BackendDelegatingActionIdsProvider> =
      ExtensionPointName.create("com.intellij.rdserver.backendDelegatingActionIdsProvider")
  }

  fun getActionIds(session: ClientAppSession): Collection<String>

  fun isBlackListed(actionId: String, session: ClientAppSession): Boolean
}
