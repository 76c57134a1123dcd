package com.jetbrains.rd.platform.codeWithMe.wire.session

import com.intellij.codeWithMe.ClientId
import com.jetbrains.rd.platform.codeWithMe.wire.WireConnectionState
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.map
import kotlin.time.Duration

/**
 * The wire of one client, over the channel that carries its connection.
 */
class WireSession(val clientId: ClientId) {
  private val channel = WireChannel()

  fun channel(): WireChannel = channel
}

class WireChannel {
  private val status = WireChannelStatus()

  fun status(): WireChannelStatus = status
}

/**
 * The state of a channel and its connection while it is connected.
 */
class WireChannelStatus {
  private val state = Property(WireConnectionState.INITIAL)

  val connected: IPropertyView<Boolean> = state.map { it == WireConnectionState.CONNECTED }

  fun stateProperty(): IPropertyView<WireConnectionState> = state

  fun connection(): WireConnection? = null
}

class WireConnection {
  private val delayEmulator = DelayEmulator()

  fun delayEmulator(): DelayEmulator = delayEmulator
}

/**
 * The delay added to each message sent one way over a connection, to emulate a slow network.
 */
class DelayEmulator {
  @Volatile
  var delay: Duration = Duration.ZERO
    private set

  fun applyDelay(delay: Duration) {
    this.delay = delay
  }
}
