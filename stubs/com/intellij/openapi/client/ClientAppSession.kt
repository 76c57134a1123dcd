/* Stand-in for the host IDE platform: the application-level session of one client (local or remote). */
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.components.ComponentManager

interface ClientAppSession : ClientSession, ComponentManager {
  override val clientId: ClientId
}
