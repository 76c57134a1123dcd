/*
 * Mirrors per-client port forwarding events into the tab's UI state. Every callback first drops
 * ports that ForwardedPortUtil reports as non-user TCP ports. It then finds the matching row with
 * findForwardedPortUiDataForPort, which searches one of three lists in the shared
 * PortForwardingTabState, chosen by the port's configuration. Additions build a new row through
 * ForwardPortUiDataFactory, tied to this updater's lifetime. Every other event only changes an
 * existing row and does nothing when no row matches, so an event that arrives before its port has
 * a row is ignored.
 */
package com.jetbrains.rdserver.portForwarding.remoteDev.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortListener
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.data.ForwardPortUiDataFactory
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.data.ForwardedPortUiData
import com.jetbrains.rdserver.portForwarding.utils.ForwardedPortUtil
import javax.swing.Icon

/**
 * Processes port forwarding events and updates the tab state accordingly
 */
internal class PortForwardingTabStateUpdater(private val lifetime: Lifetime, private val state: PortForwardingTabState) : PerClientPortListener {
  override fun portAdded(session: ClientAppSession, port: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return
    // Additions reported while state.isSaving is true are dropped without a row being created.
    if (state.isSaving) return
    val foundForwardedPortData = findForwardedPortUiDataForPort(port)
    // Prevent adding duplicates
    if (foundForwardedPortData != null) return

    // The new row is built with the lifetime passed to this updater, not with anything taken from
    // the session.
    val remotePortUiData = ForwardPortUiDataFactory.createUiDataFromForwardedPort(lifetime, port)
    state.addForwardedPort(remotePortUiData)
  }

  override fun portRemoved(session: ClientAppSession, port: ForwardedPort) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val foundForwardedPortData = findForwardedPortUiDataForPort(port)
    // Removing a port that has no row is only logged, not treated as an error.
    if (foundForwardedPortData == null) {
      logger.info("Couldn't find the forwarded port data for port that was removed")
      return
    }

    state.removeForwardedPort(foundForwardedPortData)
  }

  override fun nameChanged(session: ClientAppSession, port: ForwardedPort,
                           oldName: String?, newName: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val forwardedPortUiData = findForwardedPortUiDataForPort(port)
    if (forwardedPortUiData == null) return

    // A null name or description is stored as an empty string, while the tooltip handlers keep
    // null as it is.
    forwardedPortUiData.nameProperty.set(newName ?: "")
  }

  override fun descriptionChanged(session: ClientAppSession, port: ForwardedPort,
                                  oldDescription: String?, newDescription: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val forwardedPortUiData = findForwardedPortUiDataForPort(port)
    if (forwardedPortUiData == null) return

    forwardedPortUiData.descriptionProperty.set(newDescription ?: "")
  }

  override fun iconChanged(session: ClientAppSession, port: ForwardedPort, oldIcon: Icon?, newIcon: Icon?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    // A null icon leaves the current icon in place rather than clearing it.
    if (newIcon == null) return

    val forwardedPortUiData = findForwardedPortUiDataForPort(port)
    if (forwardedPortUiData == null) return

    forwardedPortUiData.statusProperty.icon.set(newIcon)
  }

  override fun tooltipChanged(session: ClientAppSession, port: ForwardedPort, oldTooltip: String?,
                              newTooltip: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val forwardedPortUiData = findForwardedPortUiDataForPort(port)
    if (forwardedPortUiData == null) return

    forwardedPortUiData.tooltipProperty.set(newTooltip)
  }

  override fun becameReadOnly(session: ClientAppSession, port: ForwardedPort, reason: String?) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val forwardedPortUiData = findForwardedPortUiDataForPort(port)
    if (forwardedPortUiData == null) {
      logger.info("Couldn't find the forwarded port data for port that became read-only")
      return
    }

    // Make ui elements readonly
    forwardedPortUiData.isReadOnlyProperty.set(true)

    // The read-only reason replaces any earlier tooltip and may set it to null.
    forwardedPortUiData.tooltipProperty.set(reason)
  }

  override fun exposedUrlChanged(session: ClientAppSession, port: ForwardedPort, newUrl: String) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val forwardedPortUiData = findForwardedPortUiDataForPort(port)
    // The new URL is written into the row's local port value, and nothing happens when no row
    // matches.
    forwardedPortUiData?.localPortValueProperty?.set(newUrl)
  }

  override fun stateChanged(session: ClientAppSession, port: ForwardedPort, newState: ServerSocketPortState) {
    if (ForwardedPortUtil.isNonUserTcpPort(port)) return

    val forwardedPortUiData = findForwardedPortUiDataForPort(port)
    // The row recomputes its state-dependent fields itself from the new socket state.
    forwardedPortUiData?.updateStateDependentData(newState)
  }

  private fun findForwardedPortUiDataForPort(port: ForwardedPort): ForwardedPortUiData? {
    // Reverse checks run before exposed checks, so a configuration matching both is searched in
    // the reverse list, and anything else falls back to the direct list.
    val uiDataOfPortType = when {
      isPerClientReversedForwardedPort(port.configuration) -> state.reverseForwardPorts
      isExposedPort(port.configuration) -> state.exposedPorts
      else -> state.directForwardPorts
    }
    // The first matching row wins. A row matches when its bound port has the same target number
    // or, failing that, when its remote port text parses to that number: text "8080" matches
    // target 8080, while "abc" parses to null and never matches.
    val foundForwardedPortData = uiDataOfPortType.find {
      val forwardedPort = it.forwardedPortProperty.value
      (forwardedPort != null && forwardedPort.targetPortNumber == port.targetPortNumber) ||
      // Fallback for the properties that are based on a string value
      (it.remotePortValueProperty.value.toIntOrNull()?.equals(port.targetPortNumber) ?: false)
    }
    // Logged on every lookup, with null name and value when nothing matched.
    logger.info("Found forwarded port with '${foundForwardedPortData?.name}', value '${foundForwardedPortData?.forwardedPortProperty?.value}'")
    return foundForwardedPortData
  }

  private companion object {
    /**
     * Shared by all instances for lookup results and missing-row messages.
     */
    private val logger = Logger.getInstance(javaClass)
  }
}
