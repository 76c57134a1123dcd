package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty

/**
 * A row of a client port forwarded to the host: the client port is typed in, the host port is shown once assigned.
 */
class ForwardedReversePortUiData(lifetime: Lifetime, forwardedPort: ForwardedPort? = null) : ForwardedPortUiData(lifetime, forwardedPort) {
  override val targetPortPrefix: String = "Client port"
  override val targetPortValueProperty: IProperty<String> = localPortValueProperty
  override val counterpartPortPrefix: String = "Host port"
  override val counterpartPortValueProperty: IProperty<String> = remotePortValueProperty

  override val name: String
    get() = nameProperty.value

  override val isReadOnly: Boolean
    get() = isReadOnlyProperty.value

  override fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = localPortUrl

  override fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl = remotePortTextBox

  override val portToForwardOrNull: Int?
    get() = getValidPortNumberOrNull(localPortValueProperty.value)

  override val preferedServerSocketPortNumberOrNull: Int?
    get() = getValidPortNumberOrNull(remotePortValueProperty.value)

  override fun onReset(forwardedPort: ForwardedPort) {
    forwardedPort.counterpartPortNumber?.let { remotePortValueProperty.set(it.toString()) }
  }
}
