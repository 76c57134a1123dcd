package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state

import com.intellij.openapi.components.BaseState
import com.jetbrains.rd.platform.codeWithMe.connection.settings.ConnectionTimeoutSettings
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.toDurationEntry
import kotlin.time.Duration
import kotlin.time.DurationUnit

/**
 * What the internal connection widget keeps: which panels are expanded and the entered delays and timeouts.
 */
class ConnectionConfigurationWidgetState : BaseState() {
  var pingPanelExpanded: Boolean by property(true)
  var connectionStatePanelExpanded: Boolean by property(true)
  var connectionConfigPanelExpanded: Boolean by property(true)

  var delayPingDirect: ConnectionConfigDurationStateProperty by property(ConnectionConfigDurationStateProperty())
  var delayPingUi: ConnectionConfigDurationStateProperty by property(ConnectionConfigDurationStateProperty())
  var connectionIdleTimeout: ConnectionConfigDurationStateProperty by property(
    durationState(ConnectionTimeoutSettings.DEFAULT_CONNECTION_IDLE_TIMEOUT))
  var pingsInterval: ConnectionConfigDurationStateProperty by property(
    durationState(ConnectionTimeoutSettings.DEFAULT_PINGS_INTERVAL))
  var transportLifetimeTerminationDelay: ConnectionConfigDurationStateProperty by property(
    durationState(ConnectionTimeoutSettings.DEFAULT_TRANSPORT_LIFETIME_TERMINATION_DELAY))

  private fun durationState(duration: Duration): ConnectionConfigDurationStateProperty =
    duration.toDurationEntry().let { ConnectionConfigDurationStateProperty(it.value.toLong(), it.unit) }
}

class ConnectionConfigDurationStateProperty(
  value: Long = 0,
  unit: DurationUnit = DurationUnit.MILLISECONDS,
) : BaseState() {
  var value: Long by property(value)
  var unit: DurationUnit by enum(unit)
}
