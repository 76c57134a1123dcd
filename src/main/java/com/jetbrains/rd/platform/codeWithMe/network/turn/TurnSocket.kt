package com.jetbrains.rd.platform.codeWithMe.network.turn

import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetSocketAddress
import java.net.SocketTimeoutException
import java.util.concurrent.ConcurrentHashMap

/**
 * The UDP socket through which the client talks to its TURN server, with the channels bound on it by number.
 */
class TurnSocket(
  private val datagramSocket: DatagramSocket,
  val serverAddress: InetSocketAddress,
) {
  val peersByChannel: MutableMap<Int, TurnChannelBinding> = ConcurrentHashMap()

  /**
   * Sends [request] to the server and waits up to [timeoutMillis] for the response of the same transaction;
   * other packets that arrive meanwhile are dropped.
   */
  @Synchronized
  internal fun exchange(request: TurnMessages.Request, timeoutMillis: Int): ByteArray {
    datagramSocket.send(DatagramPacket(request.bytes, request.bytes.size, serverAddress))
    val deadline = System.currentTimeMillis() + timeoutMillis
    val buffer = ByteArray(1500)
    while (true) {
      val left = deadline - System.currentTimeMillis()
      if (left <= 0) throw TurnError("No response from the TURN server $serverAddress")
      datagramSocket.soTimeout = left.toInt()
      val packet = DatagramPacket(buffer, buffer.size)
      try {
        datagramSocket.receive(packet)
      }
      catch (e: SocketTimeoutException) {
        throw TurnError("No response from the TURN server $serverAddress", cause = e)
      }
      val response = packet.data.copyOfRange(packet.offset, packet.offset + packet.length)
      if (TurnMessages.matches(request, response)) return response
    }
  }
}
