/*
 * Serves one browser resource request by forwarding it to the remote RdCefBrowser model and
 * streaming the body back in chunks. processRequest starts the resourceRequest task and stores its
 * response, which getResponseHeaders then copies into the CEF response. readResponse drains a
 * shared ByteBuffer, asks nextDataChunk for more when the buffer is empty, and stops once a chunk
 * came back shorter than the buffer. All task results are delivered on callbackScheduler and bound
 * to one lifetime, which cancel terminates.
 */
package com.jetbrains.thinclient.cef

import com.intellij.openapi.util.registry.Registry
import com.jetbrains.rd.framework.RdTaskResult
import com.jetbrains.rd.ide.model.RdCefBrowser
import com.jetbrains.rd.ide.model.RdCefFrame
import com.jetbrains.rd.ide.model.RdCefResourceRequest
import com.jetbrains.rd.ide.model.RdCefResponse
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.string.printToString
import java.nio.ByteBuffer
import org.cef.callback.CefCallback
import org.cef.handler.CefLoadHandler
import org.cef.handler.CefResourceHandler
import org.cef.misc.IntRef
import org.cef.misc.StringRef
import org.cef.network.CefRequest
import org.cef.network.CefResponse

/**
 * Resource handler that loads the response and its content for a browser request through the [RdCefBrowser] model.
 */
class FrontendCefResourceHandler(
  private val browserId: Int,
  private val model: RdCefBrowser,
  private val frame: RdCefFrame?,
  private val requestId: Long,
  private val callbackScheduler: IScheduler
) : CefResourceHandler {
  /**
   * Owns every task subscription started here, so terminating it in cancel stops later results
   * from reaching the CEF callbacks.
   */
  private val lifetime = LifetimeDefinition()

  /**
   * Assigned only when resourceRequest succeeds, so getResponseHeaders and readResponse must not
   * run before that Success or the access throws.
   */
  private lateinit var responseModel: RdCefResponse

  /**
   * The registry value is in KiB, defaults to 16 and is clamped to 1..1024, then multiplied by
   * 1024; with the default the buffer holds 16 * 1024 = 16384 bytes.
   */
  private val packetSize = Registry.intValue(decodeString(1880723430 + (-31534 and 0xFFFF), 1880723430 + (-16855 and 0xFFFF), 130435742573187L.toInt()), 16, 1, 1024) * 1024
  /**
   * Flipping a freshly allocated buffer sets its limit to 0, so the first readResponse sees no
   * remaining bytes and requests a chunk.
   */
  private val buffer = ByteBuffer.allocate(packetSize).flip()
  /**
   * Set after a chunk leaves the buffer partly empty, meaning no further chunk is requested.
   */
  private var eof = false

  companion object {
    private val pieceMasks = intArrayOf(32, 55, 70, 63, 100, 124, 50)

    private val keyTable = intArrayOf(
      49, 235, 228, 238, 222, 82, 214, 245, 30, 215,
      3, 152, 13, 54, 170, 78, 75, 233, 81, 35,
      188, 114, 141, 23, 86, 153, 64, 169, 184, 249,
      10, 112, 145, 202, 246, 180, 16, 199, 139, 0,
      69, 125, 241, 29, 230, 1, 133, 176, 57, 87,
      244, 179, 143, 207, 7, 252, 226, 203, 102, 201,
      85, 234, 106, 42, 100, 24, 115, 239, 80, 122,
      190, 189, 6, 130, 108, 137, 47, 150, 68, 77,
      148, 90, 156, 46, 97, 224, 123, 204, 255, 126,
      231, 131, 9, 11, 48, 174, 177, 240, 195, 55,
      211, 173, 124, 17, 167, 41, 138, 15, 117, 187,
      70, 210, 28, 18, 128, 31, 218, 232, 107, 44,
      118, 127, 251, 161, 94, 98, 56, 149, 132, 101,
      62, 67, 63, 172, 4, 254, 121, 119, 25, 200,
      185, 213, 165, 71, 178, 229, 248, 20, 89, 162,
      206, 236, 140, 66, 142, 225, 34, 157, 191, 32,
      96, 19, 194, 116, 136, 12, 134, 209, 88, 2,
      8, 104, 166, 192, 220, 95, 253, 83, 50, 219,
      223, 168, 79, 227, 208, 175, 26, 135, 60, 92,
      237, 74, 144, 61, 39, 37, 212, 171, 65, 221,
      45, 72, 105, 59, 53, 193, 155, 198, 73, 43,
      182, 154, 51, 93, 111, 36, 197, 164, 147, 243,
      38, 158, 113, 120, 196, 183, 159, 160, 151, 216,
      109, 103, 205, 110, 40, 5, 52, 99, 14, 21,
      217, 242, 76, 84, 58, 146, 33, 181, 129, 22,
      163, 27, 247, 250, 91, 186
    )

    /**
     * Both arrays are indexed by the same slot; unpack fills encryptedStrings, and decodedStrings
     * caches each result of decodeString.
     */
    private val encryptedStrings = arrayOfNulls<String>(31)
    private val decodedStrings = arrayOfNulls<String>(31)

    init {
      val count = unpack("", 5, 85, 0)
      unpack("", 2, 16, count)
    }

    // Splits a blob of length-prefixed pieces (the first length is passed in) and unmasks each piece
    private fun unpack(packed: String, firstLength: Int, key: Int, start: Int): Int {
      var count = start
      var length = firstLength
      var position = 0
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          // Each char is XORed with the key combined with a mask that cycles every 7 positions.
          chars[index] = (chars[index].code xor (key xor pieceMasks[index % 7])).toChar()
        }
        encryptedStrings[count++] = String(chars).intern()
        position += length
        if (position >= packed.length) {
          return count
        }
        // After each piece, the next char's code gives the length of the following piece.
        length = packed[position].code
        position++
      }
    }

    private fun decodeString(id: Int, seed: Int, salt: Int): String {
      // The slot comes from id, salt and a constant XORed together and kept to the low 16 bits.
      val index = (id xor salt xor 0x3639) and 0xFFFF
      decodedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The first char's low byte picks a shift from keyTable that is subtracted from both
      // starting keys.
      val shift = keyTable[chars[0].code and 0xFF]
      val mixed = seed xor salt
      // Even positions start from the low byte of seed xor salt and odd positions from its second
      // byte, each wrapped back into 0..255 after the subtraction.
      var evenKey = (mixed and 0xFF) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xFFFF) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and XORed with the char just decoded, so
          // each position depends on the one before it at the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xFF
        } else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xFF
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }

  /**
   * Returning true right away tells CEF the request is handled; the choice between Continue and
   * cancel is made later in the task callback.
   */
  override fun processRequest(request: CefRequest, callback: CefCallback): Boolean {
    log { decodeString(-1641258540 - -(-9380 and 0xFFFF), 1641258540 - (-21671 and 0xFFFF), 2429310274329L.toInt()) + request }

    val request = RdCefResourceRequest(toModel(request), frame)
    model.resourceRequest.startAndAdviseOn(lifetime, callbackScheduler, request) {
      when (it) {
        is RdTaskResult.Success -> {
          responseModel = it.value
          log { decodeString(698209890 - (-21148 and 0xFFFF), -698209890 - -22424, 39011886112470L.toInt()) + responseModel.printToString() }
          // A negative status from the model means the request is refused, so CEF is told to
          // cancel it.
          if (responseModel.status < 0) {
            callback.cancel()
          } else {
            callback.Continue()
          }
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(-1638768210 - -(-32324 and 0xFFFF), -1638768210 - -10034, 52280998155585L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-205124550 - -30524, -205124550 - -(-13346 and 0xFFFF), 8697103693148L.toInt()) }
          callback.cancel()
        }
      }
    }

    return true
  }

  override fun getResponseHeaders(response: CefResponse, responseLengthRef: IntRef, redirectUrlRef: StringRef) {
    log { decodeString(-1116978540 - -(-31506 and 0xFFFF), -1116978540 - -29331, 112943638049198L.toInt()) }

    // The numeric error code is mapped to the CEF ErrorCode enum.
    response.setError(CefLoadHandler.ErrorCode.findByCode(responseModel.errorCode))
    response.setStatus(responseModel.status)
    response.setStatusText(responseModel.statusText)
    response.setMimeType(responseModel.mimeType)
    // If two headers share a name, associate keeps the later value.
    response.setHeaderMap(responseModel.headers.associate { it.name to it.value })
    responseLengthRef.set(responseModel.length)
    redirectUrlRef.set(responseModel.redirectUrl)
  }

  override fun readResponse(dataOut: ByteArray, bytesToRead: Int, bytesRead: IntRef, callback: CefCallback): Boolean {
    // If there are available bytes in the buffer, fill the data out array
    val availableBytes = buffer.remaining()
    // Copies at most what CEF asked for; with 8192 requested and 16384 buffered, 8192 bytes are
    // copied and the rest wait for the next call.
    if (availableBytes > 0) {
      val bytesLeftToCopy = bytesToRead.coerceAtMost(availableBytes)
      buffer.get(dataOut, 0, bytesLeftToCopy)
      bytesRead.set(bytesLeftToCopy)
      log { decodeString(-436332030 - -4601, 436332030 - 8903, 1077600460244L.toInt()) + bytesLeftToCopy + decodeString(-436332030 - -4600, 436332030 - 6593, 1077600460244L.toInt()) }
      return true // Called again
    }

    // Nothing is copied on this path, whether the stream has ended or a chunk is still being
    // fetched.
    bytesRead.set(0)

    if (eof) {
      log { decodeString(-1456711980 - 6047, -1456711980 - 21999, 89213603940628L.toInt()) }
      return false // Not called again
    }

    // Clearing resets position to 0 and limit to capacity so the incoming chunk can be written
    // from the start.
    buffer.clear()
    log { decodeString(344714100 - 5098, 344714100 - 14482, 92909077258666L.toInt()) }
    // Asks the model for at most one buffer's worth of bytes.
    responseModel.nextDataChunk.startAndAdviseOn(lifetime, callbackScheduler, buffer.capacity()) {
      when (it) {
        is RdTaskResult.Success -> {
          buffer.put(it.value)
          // A chunk shorter than the capacity leaves room, which marks the end: with capacity
          // 16384, a 5000-byte chunk sets eof, while a full 16384-byte chunk leads to another
          // request. An empty chunk also sets eof.
          eof = buffer.hasRemaining()
          // Flipping switches the buffer to reading, with the limit at the end of the chunk just
          // written.
          buffer.flip()
          log { decodeString(1825280820 - 30454, 1825280820 - 15293, 121399075875357L.toInt()) + eof + "" }
          // Continue makes CEF call readResponse again, and this time it finds the buffered bytes.
          callback.Continue()
        }
        is RdTaskResult.Cancelled -> {
          log { decodeString(-1280684970 - -30552, -1280684970 - -(-22593 and 0xFFFF), 24772090721676L.toInt()) }
          callback.cancel()
        }
        is RdTaskResult.Fault -> {
          log { decodeString(-368306700 - -13856, 368306700 + 4592, 109873485085233L.toInt()) }
          callback.cancel()
        }
      }
    }
    return true // Called again
  }

  override fun cancel() {
    log { decodeString(-136706010 + -(-23815 and 0xFFFF), -136706010 + -(-28713 and 0xFFFF), 102795610510090L.toInt()) }
    // Ends every pending request or chunk subscription tied to this handler.
    lifetime.terminate()
  }

  /**
   * The message lambda runs only when debug logging is enabled, so nothing is built otherwise.
   * Each line is prefixed with browserId and requestId.
   */
  private fun log(messageProvider: () -> String) {
    if (LOG.isDebugEnabled) {
      val message = messageProvider()
      LOG.debug(decodeString(-841338330 + -(-19370 and 0xFFFF), 841469400 - (-5303 and 0xFFFF), 73825351453668L.toInt()) + browserId + decodeString(-841338330 + -(-19373 and 0xFFFF), 841469400 - (-10899 and 0xFFFF), 73825351453668L.toInt()) + requestId + decodeString(-841338330 + -(-19372 and 0xFFFF), 841338330 + (-2626 and 0xFFFF), 73825351453668L.toInt()) + message)
    }
  }
}
