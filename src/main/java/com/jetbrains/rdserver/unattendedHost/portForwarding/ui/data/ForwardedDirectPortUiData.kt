package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty

/**
 * A row of a host port forwarded to the client: the host port is typed in, the client port is shown once assigned.
 */
class ForwardedDirectPortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) : ForwardedPortUiData(lifetime, forwardedPort) {
  override val targetPortPrefix: String = "Host port"
  override val targetPortValueProperty: IProperty<String> = remotePortValueProperty
  override val counterpartPortPrefix: String = "Client port"
  override val counterpartPortValueProperty: IProperty<String> = localPortValueProperty

  override val name: String
    get() = nameProperty.value

  override val isReadOnly: Boolean
    get() = isReadOnlyProperty.value

  override fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = remotePortTextBox

  override fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = localPortUrl

  override val portToForwardOrNull: Int?
    get() = getValidPortNumberOrNull(remotePortValueProperty.value)

  override val preferedServerSocketPortNumberOrNull: Int?
    get() = getValidPortNumberOrNull(localPortValueProperty.value)

  override fun onReset(forwardedPort: ForwardedPort) {
    forwardedPort.counterpartPortNumber?.let { localPortValueProperty.set(it.toString()) }
  }
}
