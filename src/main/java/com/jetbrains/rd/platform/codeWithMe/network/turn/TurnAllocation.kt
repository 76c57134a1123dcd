package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.jetbrains.rd.util.lifetime.Lifetime
import java.net.InetSocketAddress
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/**
 * A relayed address granted by the TURN server. It lives until [lifetime] ends and must be refreshed before
 * [expiresIn] runs out; a refresh is due once half of that time has passed.
 */
class TurnAllocation(
  val relayedAddress: InetSocketAddress,
  val lifetime: Lifetime,
  private val expiresIn: Duration = 600.seconds,
  private val clock: () -> Long = System::currentTimeMillis,
) {
  @Volatile
  private var refreshedAt: Long = clock()

  val isRefreshRequired: Boolean
    get() = clock() - refreshedAt >= expiresIn.inWholeMilliseconds / 2

  fun markRefreshed() {
    refreshedAt = clock()
  }
}

/**
 * A channel bound on the TURN server to [peerAddress]. Bindings expire after ten minutes; a refresh is due after five.
 */
class TurnChannelBinding(
  val channelNumber: Int,
  val peerAddress: InetSocketAddress,
  private val clock: () -> Long = System::currentTimeMillis,
) {
  @Volatile
  private var boundAt: Long = clock()

  val isRefreshRequired: Boolean
    get() = clock() - boundAt >= BINDING_REFRESH_MILLIS

  fun markBound() {
    boundAt = clock()
  }

  companion object {
    private const val BINDING_REFRESH_MILLIS = 5 * 60 * 1000L
  }
}
