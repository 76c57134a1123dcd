package com.jetbrains.rd.platform.codeWithMe.network.turn

import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.security.SecureRandom

/**
 * STUN/TURN message encoding (RFC 5389, RFC 5766) for the requests the client sends after an allocation exists.
 */
internal object TurnMessages {
  const val MAGIC_COOKIE: Int = 0x2112A442
  const val REFRESH_REQUEST: Int = 0x0004
  const val CHANNEL_BIND_REQUEST: Int = 0x0009
  private const val SUCCESS_CLASS: Int = 0x0100
  private const val ERROR_CLASS: Int = 0x0110

  private const val ATTR_CHANNEL_NUMBER: Int = 0x000C
  private const val ATTR_LIFETIME: Int = 0x000D
  private const val ATTR_XOR_PEER_ADDRESS: Int = 0x0012
  private const val ATTR_ERROR_CODE: Int = 0x0009

  private val random = SecureRandom()

  class Request(val type: Int, val transactionId: ByteArray, val bytes: ByteArray)

  fun refresh(lifetimeSeconds: Int): Request =
    request(REFRESH_REQUEST, newTransactionId(), listOf(attribute(ATTR_LIFETIME, ByteBuffer.allocate(4).putInt(lifetimeSeconds).array())))

  fun channelBind(channelNumber: Int, peer: InetSocketAddress): Request {
    val transactionId = newTransactionId()
    val channel = ByteBuffer.allocate(4).putShort(channelNumber.toShort()).putShort(0).array()
    return request(CHANNEL_BIND_REQUEST, transactionId, listOf(attribute(ATTR_CHANNEL_NUMBER, channel),
                                                               attribute(ATTR_XOR_PEER_ADDRESS, xorAddress(peer, transactionId))))
  }

  private fun newTransactionId(): ByteArray = ByteArray(12).also { random.nextBytes(it) }

  /**
   * Whether [response] belongs to the transaction of [request].
   */
  fun matches(request: Request, response: ByteArray): Boolean {
    if (response.size < 20) return false
    val buffer = ByteBuffer.wrap(response)
    val type = buffer.getShort(0).toInt() and 0x3fff
    if (type and 0x0110.inv() != request.type) return false
    if (buffer.getInt(4) != MAGIC_COOKIE) return false
    return response.copyOfRange(8, 20).contentEquals(request.transactionId)
  }

  fun checkSuccess(request: Request, response: ByteArray) {
    val buffer = ByteBuffer.wrap(response)
    val type = buffer.getShort(0).toInt() and 0x3fff
    when (type and 0x0110) {
      SUCCESS_CLASS -> return
      ERROR_CLASS -> {
        val code = errorCode(buffer)
        throw TurnError("TURN request 0x${request.type.toString(16)} failed with error $code", code)
      }
      else -> throw TurnError("Unexpected TURN message type 0x${type.toString(16)}")
    }
  }

  private fun errorCode(buffer: ByteBuffer): Int? {
    val length = buffer.getShort(2).toInt() and 0xffff
    var position = 20
    while (position + 4 <= 20 + length && position + 4 <= buffer.limit()) {
      val attributeType = buffer.getShort(position).toInt() and 0xffff
      val attributeLength = buffer.getShort(position + 2).toInt() and 0xffff
      if (attributeType == ATTR_ERROR_CODE && attributeLength >= 4) {
        return (buffer.get(position + 6).toInt() and 0x07) * 100 + (buffer.get(position + 7).toInt() and 0xff)
      }
      position += 4 + (attributeLength + 3) / 4 * 4
    }
    return null
  }

  private fun request(type: Int, transactionId: ByteArray, attributes: List<ByteArray>): Request {
    val body = attributes.fold(ByteArray(0)) { all, next -> all + next }
    val bytes = ByteBuffer.allocate(20 + body.size)
      .putShort(type.toShort())
      .putShort(body.size.toShort())
      .putInt(MAGIC_COOKIE)
      .put(transactionId)
      .put(body)
      .array()
    return Request(type, transactionId, bytes)
  }

  private fun attribute(type: Int, value: ByteArray): ByteArray {
    val padded = (value.size + 3) / 4 * 4
    return ByteBuffer.allocate(4 + padded).putShort(type.toShort()).putShort(value.size.toShort()).put(value).array()
  }

  private fun xorAddress(address: InetSocketAddress, transactionId: ByteArray): ByteArray {
    val raw = address.address.address
    val cookie = ByteBuffer.allocate(4).putInt(MAGIC_COOKIE).array() + transactionId
    val buffer = ByteBuffer.allocate(4 + raw.size)
      .put(0)
      .put(if (raw.size == 4) 0x01 else 0x02)
      .putShort((address.port xor (MAGIC_COOKIE ushr 16)).toShort())
    for (i in raw.indices) {
      buffer.put((raw[i].toInt() xor cookie[i].toInt()).toByte())
    }
    return buffer.array()
  }
}
