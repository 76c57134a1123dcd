package com.jetbrains.rdserver.toolWindow

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSessionImpl
import com.intellij.openapi.client.ClientProjectSessionImpl
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.project.impl.ProjectImpl
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.ide.model.uiautomation.BeToolWindow
import com.jetbrains.ide.model.uiautomation.BeToolWindowState
import com.jetbrains.ide.model.uiautomation.BeToolWindowTitle
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BackendToolWindowTest {
  private val project = ProjectImpl("project", null)
  private val session = ClientProjectSessionImpl(project, ClientAppSessionImpl(ClientId("guest"), null))
  private val manager = ClientId.withClientId(session.clientId) {
    project.getService(ClientSessionsManager::class.java).registerSession(project, session)
    ToolWindowManager.getInstance(project) as BackendServerToolWindowManager
  }

  private fun register(): Pair<BeToolWindow, BackendToolWindow> {
    val model = BeToolWindow("Structure", BeToolWindowTitle())
    return model to manager.registerToolWindow(model)
  }

  @Test
  fun `client tool window is shown, activated, hidden and removed through its model`() {
    val (model, toolWindow) = register()
    assertFalse(toolWindow.isVisible)
    toolWindow.show()
    assertEquals(BeToolWindowState.Shown, model.state.valueOrNull)
    assertTrue(toolWindow.isVisible)
    assertFalse(toolWindow.isActive)
    toolWindow.activate(null, true, true)
    assertTrue(toolWindow.isActive)
    toolWindow.hide()
    assertFalse(toolWindow.isVisible)
    toolWindow.remove()
    assertNull(manager.getToolWindow("Structure"))
    assertTrue(toolWindow.isDisposed)
  }

  @Test
  fun `an unavailable tool window is hidden and cannot be activated`() {
    val (model, toolWindow) = register()
    toolWindow.show()
    ClientId.withClientId(session.clientId) { toolWindow.setAvailable(false) }
    assertEquals(BeToolWindowState.Hidden, model.state.valueOrNull)
    toolWindow.activate(null, true, true)
    assertFalse(toolWindow.isActive)
  }
}
