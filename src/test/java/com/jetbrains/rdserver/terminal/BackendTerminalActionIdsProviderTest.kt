package com.jetbrains.rdserver.terminal

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSessionImpl
import com.jetbrains.rdserver.actions.BackendDelegatingActionIdsProvider
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BackendTerminalActionIdsProviderTest {
  private val session = ClientAppSessionImpl(ClientId("guest"), ApplicationManager.getApplication())

  @Test
  fun `registered provider blocks the two terminal actions for a guest`() {
    val provider = BackendDelegatingActionIdsProvider.EP_NAME.extensionList.single { it is BackendTerminalActionIdsProvider }
    assertTrue(provider.isBlackListed("Terminal.NewTab", session))
    assertTrue(provider.isBlackListed("TerminalNewPredefinedSession", session))
    assertEquals(emptyList<String>(), provider.getActionIds(session).toList())
  }

  @Test
  fun `other and differently cased ids pass`() {
    val provider = BackendTerminalActionIdsProvider()
    assertFalse(provider.isBlackListed("terminal.newtab", session))
    assertFalse(provider.isBlackListed("Terminal.NewTab.Extra", session))
  }
}
