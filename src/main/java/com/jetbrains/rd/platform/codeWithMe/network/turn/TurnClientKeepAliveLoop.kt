/*
 * Keeps a TURN client's relay allocation and peer channel bindings fresh by waking every
 * refreshDelay while the given lifetime is alive. Each pass reads the client's active allocation
 * and skips the pass if there is none or if the allocation's own lifetime has ended. Otherwise it
 * refreshes the allocation when that is required, then rebinds each peer channel that needs it.
 * Errors inside a pass are logged and the loop goes on, while interruption, cancellation or other
 * errors outside a pass end run. Log text comes from a string table in the companion object,
 * unpacked once when the class loads and decoded on demand.
 */
package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress
import java.util.concurrent.CancellationException
import kotlin.time.Duration

internal class TurnClientKeepAliveLoop(private val turnClient: TurnClient,
                                       private val lifetime: Lifetime,
                                       private val refreshDelay: Duration) {
  suspend fun run() {
    turnClient.isKeepAliveThreadRunning.set(true)
    TurnClient.logger.info(decodeString(1814440718, -1814455522, STRING_KEY.toInt()))
    try {
      // The lifetime is checked only before the delay, so a pass that starts while the lifetime is
      // alive runs to its end even if the lifetime ends during the wait.
      while (lifetime.isAlive) {
        // The delay comes first, so the first refresh happens one refreshDelay after run starts.
        // If the coroutine is cancelled, delay throws a CancellationException, which the outer
        // handler catches.
        delay(refreshDelay)
        if (TurnClient.logger.isDebugEnabled) {
          TurnClient.logger.debug(decodeString(1814440719, 1814437470, STRING_KEY.toInt()), null as Throwable?)
        }
        val allocation = turnClient.activeAllocationOrNull
        if (TurnClient.logger.isDebugEnabled) {
          TurnClient.logger.debug(decodeString(1814440716, -1814442944, STRING_KEY.toInt()) + allocation?.relayedAddress, null as Throwable?)
        }
        // A missing allocation only skips this pass, so an allocation created later is picked up
        // on a following pass.
        if (allocation == null) {
          TurnClient.logger.info(decodeString(1814440717, -1814442416, STRING_KEY.toInt()))
          continue
        }
        if (allocation.lifetime.isNotAlive) {
          TurnClient.logger.info(decodeString(1814440714, -1814443495, STRING_KEY.toInt()))
          continue
        }
        // Catching here, inside the loop, keeps one failed refresh or bind from stopping later
        // passes, which retry after the next delay.
        try {
          // The allocation is refreshed before channels are rebound. If the refresh throws,
          // rebinding is skipped for this pass.
          if (allocation.isRefreshRequired) turnClient.refreshAllocation()

          if (TurnClient.logger.isDebugEnabled) {
            TurnClient.logger.debug(decodeString(1814440715, 1814442319, STRING_KEY.toInt()), null as Throwable?)
          }
          turnClient.socket.peersByChannel.values.forEach {
            if (it.isRefreshRequired) {
              // Each peer is rebound on its existing channel number, using a UDP transport address
              // built from its stored peer address.
              val peerTransportAddress = TransportAddress(it.peerAddress, Transport.UDP)
              turnClient.channelBind(it.channelNumber, peerTransportAddress)
            }
          }
        }
        catch (ex: TurnError) {
          TurnClient.logger.error("${decodeString(1814440713, -1814462082, STRING_KEY.toInt())}${ex.message}", ex)
        }
        catch (ex: Throwable) {
          TurnClient.logger.error("${decodeString(1814440710, 1814456524, STRING_KEY.toInt())}${ex.message}", ex)
        }
      }
      TurnClient.logger.info(decodeString(1814440711, -1814438973, STRING_KEY.toInt()))
    }
    catch (ex: InterruptedException) {
      TurnClient.logger.info(decodeString(1814440708, 1814434563, STRING_KEY.toInt()))
    }
    catch (ex: CancellationException) {
      TurnClient.logger.info(decodeString(1814440709, 1814445376, STRING_KEY.toInt()))
    }
    catch (ex: Throwable) {
      TurnClient.logger.error("${decodeString(1814440706, -1814453028, STRING_KEY.toInt())}${ex.message}", ex)
    }
  }

  companion object {
    /**
     * Each call narrows this key with toInt, which keeps only its low 32 bits.
     */
    private const val STRING_KEY = 45000852896227L

    // Per-position masks used while unpacking the packed string table
    private val CHUNK_MASK = intArrayOf(81, 106, 13, 113, 79, 110, 104)

    // Start value for the per-string key, chosen by the first character of an encoded string
    private val DECODE_TABLE = intArrayOf(
      221, 100, 83, 203, 26, 114, 206, 167, 139, 197,
      45, 255, 37, 188, 157, 33, 147, 9, 138, 48,
      21, 12, 109, 64, 209, 49, 191, 153, 91, 57,
      108, 30, 66, 185, 0, 170, 212, 111, 73, 232,
      113, 20, 1, 74, 71, 121, 182, 129, 118, 164,
      137, 142, 70, 151, 76, 174, 125, 149, 106, 87,
      59, 67, 24, 238, 38, 220, 34, 227, 219, 183,
      224, 156, 69, 44, 228, 194, 247, 148, 190, 226,
      155, 2, 105, 154, 127, 53, 218, 230, 177, 205,
      36, 32, 237, 250, 169, 198, 173, 240, 187, 254,
      11, 75, 124, 140, 79, 94, 200, 43, 145, 54,
      25, 93, 104, 8, 158, 245, 6, 176, 184, 199,
      178, 144, 214, 217, 132, 46, 216, 128, 17, 248,
      5, 18, 252, 201, 210, 50, 82, 119, 103, 112,
      72, 163, 195, 181, 249, 4, 234, 141, 77, 143,
      239, 97, 130, 107, 168, 222, 231, 10, 159, 28,
      202, 23, 126, 180, 244, 110, 179, 51, 193, 160,
      123, 96, 211, 98, 172, 63, 16, 85, 3, 19,
      84, 175, 213, 40, 215, 120, 186, 58, 102, 62,
      55, 41, 80, 243, 60, 161, 101, 208, 56, 39,
      235, 86, 196, 122, 253, 166, 89, 88, 15, 241,
      117, 42, 251, 229, 14, 7, 136, 95, 116, 189,
      162, 68, 246, 78, 223, 135, 61, 29, 27, 233,
      22, 65, 52, 90, 207, 171, 13, 31, 47, 152,
      204, 225, 115, 150, 192, 92, 134, 131, 81, 99,
      236, 165, 133, 35, 146, 242
    )

    private val encryptedStrings: Array<String?>
    /**
     * Filled lazily by decodeString, one slot per encoded entry.
     */
    private val decryptedStrings = arrayOfNulls<String>(14)

    init {
      val strings = arrayOfNulls<String>(14)
      // Each call unpacks one blob with its own first chunk length and key. The returned count is
      // the next free slot, so the second blob is appended after the first.
      var count = unpackStrings("", '8'.code, 106, strings, 0)
      count = unpackStrings("", '='.code, 43, strings, count)
      encryptedStrings = strings
    }

    // Splits a length-prefixed blob into chunks, unmasks each chunk and stores it from position start on
    private fun unpackStrings(data: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var pos = 0
      var length = firstLength
      while (true) {
        // After the first chunk, each chunk is preceded by one char holding its length.
        val chars = data.substring(pos, pos + length).toCharArray()
        var j = 0
        do {
          // The mask cycles every 7 chars. For example, j = 8 uses CHUNK_MASK[1], which is 106,
          // XORed with the blob key.
          chars[j] = (chars[j].code xor (key xor CHUNK_MASK[j % 7])).toChar()
          j++
        } while (j < chars.size)
        target[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) return count
        length = data[pos].code
        pos++
      }
    }

    // Decodes the table entry selected by index and key, caching the result
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // The slot is the low 16 bits of index XOR key XOR the constant, and it must land within the
      // 14 entries.
      val slot = (index xor key xor 0xffffd2ed.toInt()) and 0xffff
      val cached = decryptedStrings[slot]
      if (cached != null) return cached
      val chars = encryptedStrings[slot]!!.toCharArray()
      val shift = DECODE_TABLE[chars[0].code and 0xff]
      val mixed = seed xor key
      // Even positions start from the low byte of seed XOR key, and odd positions start from the
      // second byte. Each is lowered by the shift and wrapped into 0..255, so 10 minus 30 gives
      // 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // The running key is rotated right by 3 within 8 bits, so 0x01 becomes 0x20, and is then
          // XORed with the decoded char. Chars therefore have to be decoded in order.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      // Later calls for the same slot return this stored string without decoding it again.
      decryptedStrings[slot] = result
      return result
    }
  }
}
