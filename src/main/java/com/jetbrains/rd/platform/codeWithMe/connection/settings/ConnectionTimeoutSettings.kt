package com.jetbrains.rd.platform.codeWithMe.connection.settings

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * Timeouts of client connections, changed at run time from the internal connection widget.
 */
@Service
class ConnectionTimeoutSettings {
  /**
   * A named timeout: its current and its default value.
   */
  class Setting(val name: String, val value: Duration, val defaultValue: Duration)

  @Volatile
  var connectionIdleTimeout: Duration = DEFAULT_CONNECTION_IDLE_TIMEOUT
    private set

  @Volatile
  var pingsInterval: Duration = DEFAULT_PINGS_INTERVAL
    private set

  @Volatile
  var transportLifetimeTerminationDelay: Duration = DEFAULT_TRANSPORT_LIFETIME_TERMINATION_DELAY
    private set

  fun connectionIdleTimeoutSetting(): Setting =
    Setting("Connection idle timeout", connectionIdleTimeout, DEFAULT_CONNECTION_IDLE_TIMEOUT)

  fun pingsIntervalSetting(): Setting = Setting("Pings interval", pingsInterval, DEFAULT_PINGS_INTERVAL)

  fun transportLifetimeTerminationDelaySetting(): Setting =
    Setting("Transport termination delay", transportLifetimeTerminationDelay, DEFAULT_TRANSPORT_LIFETIME_TERMINATION_DELAY)

  fun updateConnectionIdleTimeout(value: Duration) {
    connectionIdleTimeout = value
  }

  fun updatePingsInterval(value: Duration) {
    pingsInterval = value
  }

  fun updateTransportLifetimeTerminationDelay(value: Duration) {
    transportLifetimeTerminationDelay = value
  }

  companion object {
    val DEFAULT_CONNECTION_IDLE_TIMEOUT: Duration = 60.seconds
    val DEFAULT_PINGS_INTERVAL: Duration = 5.seconds
    val DEFAULT_TRANSPORT_LIFETIME_TERMINATION_DELAY: Duration = 30.seconds

    val instance: ConnectionTimeoutSettings
      get() = service()
  }
}
