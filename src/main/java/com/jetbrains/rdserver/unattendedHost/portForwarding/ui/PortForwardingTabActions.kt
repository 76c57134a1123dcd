package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedDirectPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedReversePortUiData

/**
 * Adds a row for a new host port to forward to the client; it is forwarded when the changes are applied.
 */
fun actionDirectForward(tabState: PortForwardingTabState, lifetime: Lifetime, text: String): AnAction = object : AnAction(text) {
  override fun actionPerformed(e: AnActionEvent) {
    tabState.addForwardedPort(ForwardedDirectPortUiData(lifetime))
    tabState.hasUnsavedChanges.set(true)
  }
}

/**
 * Adds a row for a new client port to forward to the host; it is forwarded when the changes are applied.
 */
fun actionReverseForward(lifetime: Lifetime, tabState: PortForwardingTabState, text: String): AnAction = object : AnAction(text) {
  override fun actionPerformed(e: AnActionEvent) {
    tabState.addForwardedPort(ForwardedReversePortUiData(lifetime))
    tabState.hasUnsavedChanges.set(true)
  }
}
