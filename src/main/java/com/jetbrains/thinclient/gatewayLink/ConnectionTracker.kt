/*
 * Handles the connection requests a flow sends to this collector: a disconnect, or a request to
 * connect to a URL. The current connection process lives in lastConnection, a Ref the caller
 * passes in, so every emit reads and replaces the same slot the caller sees. A new URL either
 * starts ConnectionService.connect, when nothing is tracked, or is pushed into the running
 * process's URL state flow. Each outcome logs a message taken from an encoded string table in the
 * companion, which is decoded lazily and cached.
 */
package com.jetbrains.thinclient.gatewayLink

import com.jetbrains.thinclient.connection.ConnectionService
import com.jetbrains.thinclient.connection.UrlState
import com.jetbrains.thinclient.connection.services.ServiceLocator
import com.jetbrains.thinclient.connection.model.ConnectParams
import com.jetbrains.thinclient.connection.model.ConnectionClosed
import com.jetbrains.thinclient.connection.model.ConnectionEstablished
import com.jetbrains.thinclient.connection.model.ConnectionFailed
import com.jetbrains.thinclient.connection.model.VersionMismatch

import kotlin.jvm.internal.Ref

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

@Suppress("KDocMissingDocumentation")
internal class ConnectionTracker(
  private val lastConnection: Ref.ObjectRef<GatewayLinkHandler.ConnectionProcess?>,
  private val handler: GatewayLinkHandler,
  private val scope: CoroutineScope
) : FlowCollector<ConnectionRequest> {
  /**
   * Requests are handled one at a time in emit order, so a Disconnect that is still waiting on
   * cancelAndJoin delays every later request.
   */
  override suspend fun emit(request: ConnectionRequest) {
    when (request) {
      is GatewayLinkHandler.Disconnect -> {
        GatewayLinkHandler.logger.info(decodeString(1856819292, 1856805977, STRING_KEY))
        // The safe calls make this a no-op when nothing is tracked. Otherwise it suspends until
        // the running job has finished cancelling.
        lastConnection.element?.job?.cancelAndJoin()
        // Clearing the slot makes the next NewConnection call connect again instead of only
        // updating a URL.
        lastConnection.element = null
      }

      is GatewayLinkHandler.NewConnection -> {
        val uri = request.url
        val currentConnectionUri = lastConnection.element
        // With an empty slot a fresh connect is made. With a tracked process the request is turned
        // into a URL update in the else branch.
        if (currentConnectionUri == null) {
          val connectionStatus = ConnectionService.connect(ConnectParams(handler.userName, uri))
          when (connectionStatus) {
            is ConnectionEstablished -> {
              GatewayLinkHandler.logger.info(
                decodeString(1856819295, -1856810255, STRING_KEY) +
                  ServiceLocator.getInstance().getSession().await()
              )
              // The established, failed and mismatch outcomes close the handler and store no
              // process, so lastConnection stays null.
              handler.close()
            }

            is ConnectionFailed -> {
              GatewayLinkHandler.logger.error(decodeString(1856819288, 1856816178, STRING_KEY) + uri)
              handler.close()
            }

            is VersionMismatch -> {
              GatewayLinkHandler.logger.error(
                decodeString(1856819289, 1856807669, STRING_KEY) + connectionStatus.localBuildNumber +
                  decodeString(1856819290, 1856817541, STRING_KEY) + connectionStatus.remoteBuildNumber
              )
              handler.close()
            }

            is ConnectionClosed -> {
              GatewayLinkHandler.logger.info(decodeString(1856819291, -1856814839, STRING_KEY))
              // The flow starts with the requested URL and is handed to trackConnection, so later
              // requests can change the URL without reconnecting.
              val urlFlow = MutableStateFlow(UrlState(uri))
              // Storing the job with its flow lets Disconnect cancel it and lets a later
              // NewConnection reach the same flow.
              lastConnection.element = GatewayLinkHandler.ConnectionProcess(
                urlFlow, scope.launch {
                  trackConnection(handler, urlFlow, connectionStatus)
                }
              )
            }
          }
        } else {
          // A connection is already running: only its URL is updated.
          val urlFlow = currentConnectionUri.urlFlow
          // The old URL is read before the assignment below replaces it, so the log can show both.
          val uriPrev = urlFlow.value.url
          GatewayLinkHandler.logger.info(
            decodeString(1856819293, -1856821426, STRING_KEY) + uriPrev +
              decodeString(1856819294, 1856819012, STRING_KEY) + uri + ""
          )
          // Only the url changes through withUrl. The running job keeps its identity.
          urlFlow.value = urlFlow.value.withUrl(uri)
        }
      }
    }
  }

  private companion object {
    /**
     * toInt keeps only the low 32 bits of the literal.
     */
    private val STRING_KEY = 68201642520623L.toInt()

    // Per-position masks applied while unpacking the encoded string table.
    private val CHUNK_MASK = intArrayOf(68, 2, 48, 115, 9, 24, 39)

    // Maps the first character of an encoded string to its key offset.
    private val SEED_TABLE = intArrayOf(
      213, 194, 23, 201, 67, 192, 246, 121, 150, 179,
      84, 41, 212, 24, 188, 60, 197, 190, 134, 55,
      140, 168, 32, 6, 169, 82, 64, 123, 62, 155,
      94, 30, 200, 133, 154, 202, 223, 33, 115, 182,
      79, 235, 173, 186, 109, 208, 236, 7, 38, 65,
      233, 111, 126, 198, 99, 98, 2, 97, 52, 180,
      11, 137, 70, 104, 227, 248, 28, 96, 228, 51,
      61, 218, 47, 181, 243, 196, 152, 163, 16, 122,
      40, 112, 89, 216, 36, 0, 44, 215, 119, 132,
      54, 80, 144, 239, 164, 241, 224, 187, 222, 177,
      160, 195, 103, 157, 5, 105, 15, 143, 210, 42,
      175, 107, 172, 86, 203, 170, 1, 124, 26, 29,
      255, 193, 206, 165, 50, 18, 88, 17, 46, 20,
      156, 108, 226, 95, 100, 53, 147, 238, 73, 78,
      102, 229, 214, 91, 254, 49, 21, 159, 12, 106,
      189, 244, 57, 77, 92, 207, 25, 9, 153, 75,
      221, 166, 66, 87, 162, 14, 167, 176, 171, 31,
      253, 146, 158, 118, 83, 225, 219, 131, 204, 125,
      69, 76, 191, 113, 251, 117, 10, 127, 183, 85,
      45, 211, 101, 217, 72, 8, 3, 135, 220, 237,
      141, 231, 242, 110, 120, 90, 19, 250, 4, 71,
      139, 161, 130, 199, 232, 37, 205, 68, 58, 129,
      56, 136, 148, 142, 22, 174, 138, 149, 128, 151,
      59, 13, 209, 230, 178, 43, 93, 27, 184, 114,
      145, 81, 247, 252, 39, 35, 63, 185, 240, 116,
      234, 249, 34, 74, 48, 245
    )

    /**
     * Holds still-encoded entries, filled once by init and indexed by decodeString.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Unpacks two blobs of length-prefixed chunks into the encoded string table.
    init {
      // The table has nine slots, so the chunks across both blobs must number at most nine.
      val strings = arrayOfNulls<String>(9)
      var count = 0
      var blob = ""
      var chunkLength = ';'.code
      var key = 94
      var lastBlob = false
      var position = -1
      while (true) {
        position++
        val chars = blob.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every seven characters; for example, index 8 uses CHUNK_MASK[1]. The
          // do-while touches chars[0] before checking size, so a chunk must be non-empty.
          chars[index] = (chars[index].code xor (key xor CHUNK_MASK[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < blob.length) {
          // The character right after a chunk holds the next chunk's length. The increment at the
          // loop top then skips past it.
          chunkLength = blob[position].code
          continue
        }
        // After the first blob is used up, the loop switches once to the second blob with its own
        // first length and key, then stops when that one ends.
        if (lastBlob) {
          break
        }
        blob = ""
        chunkLength = 'D'.code
        key = 55
        lastBlob = true
        position = -1
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(9)
    }

    // Decodes a table entry on first use and caches the result.
    private fun decodeString(id: Int, seed: Int, key: Int): String {
      // The masked index must land in 0..8 to fit the nine-slot tables.
      val index = (id xor key xor 0x2073) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first encoded character, masked to 0..255, picks the offset that is subtracted from
        // both starting keys.
        val offset = SEED_TABLE[chars[0].code and 0xff]
        val mixed = seed xor key
        // The low byte of mixed starts the even-position key and the next byte starts the odd one.
        // For example, with mixed = 0x1234 and offset 0x40, evenKey = 0x34 - 0x40 + 256 = 0xF4.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            // This is an 8-bit rotate right by 3 (1 becomes 32), then an xor with the just-decoded
            // character. Each lane's key therefore depends on the earlier plain characters in that
            // lane.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        // Later calls with the same index return this cached string without decoding again.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
