package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.intellij.openapi.diagnostic.Logger
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Client side of a TURN relay: keeps the current allocation and the channel bindings on [socket] alive.
 */
class TurnClient(
  val socket: TurnSocket,
  private val allocationLifetimeSeconds: Int = 600,
  private val requestTimeoutMillis: Int = 3000,
) {
  val isKeepAliveThreadRunning: AtomicBoolean = AtomicBoolean(false)

  @Volatile
  var activeAllocationOrNull: TurnAllocation? = null

  fun refreshAllocation() {
    val allocation = activeAllocationOrNull ?: throw TurnError("No active TURN allocation")
    val request = TurnMessages.refresh(allocationLifetimeSeconds)
    TurnMessages.checkSuccess(request, socket.exchange(request, requestTimeoutMillis))
    allocation.markRefreshed()
  }

  fun channelBind(channelNumber: Int, peerAddress: InetSocketAddress) {
    val request = TurnMessages.channelBind(channelNumber, peerAddress)
    TurnMessages.checkSuccess(request, socket.exchange(request, requestTimeoutMillis))
    socket.peersByChannel.getOrPut(channelNumber) { TurnChannelBinding(channelNumber, peerAddress) }.markBound()
  }

  companion object {
    val logger: Logger = Logger.getInstance(TurnClient::class.java)
  }
}
