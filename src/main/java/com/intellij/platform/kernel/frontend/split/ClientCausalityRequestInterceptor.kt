/*
 * Adds causality metadata to outgoing RPC call requests and waits on causality metadata carried by
 * call results. interceptCallRequest first runs withClock, which adds the client's compressed
 * vector clock from the bound database, and then applyPatchEngine, which adds the frontend
 * session's last queued async request id. Each step returns the request as it was, or a copy with
 * one more meta entry. interceptCallResult decodes a clock from the result meta and suspends in
 * await until it is reached. All meta keys and log texts come from a string table that init fills
 * once and that decryptString decodes on first use and caches.
 */
package com.intellij.platform.kernel.frontend.split

import com.intellij.ide.runtime.ClassLoaderHelper
import com.intellij.openapi.application.ApplicationManager
import com.jetbrains.rd.platform.codeWithMe.patchEngine.PatchEngineSynchronizationData
import com.jetbrains.rdclient.client.getFrontendSessionOrNull
import com.jetbrains.rdclient.requests.FrontendAsyncRequestExecutor
import com.jetbrains.rhizomedb.DbContext
import fleet.kernel.TimedOutWaitingForClockException
import fleet.kernel.Transactor
import fleet.kernel.await
import fleet.kernel.db
import fleet.kernel.rebase.getClientClock
import fleet.rpc.client.RpcCausalityTimeout
import fleet.rpc.client.RpcInterceptor
import fleet.rpc.core.RpcMessage
import fleet.util.CompressedVectorClock
import fleet.util.WithoutCausalityContextElement
import fleet.util.logging.KLoggers
import kotlin.coroutines.coroutineContext
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

object ClientCausalityRequestInterceptor : RpcInterceptor {
  /**
   * Seven XOR values cycled by character position within each chunk while init unpacks the table.
   */
  private val chunkMasks = intArrayOf(63, 20, 113, 97, 91, 78, 52)

  /**
   * 256 entries, indexed by the low byte of an entry's first character, giving the offset
   * subtracted from both key bytes in decryptString.
   */
  private val stringKeyOffsets = intArrayOf(
    212, 185, 164, 194, 169, 105, 80, 119, 235, 107,
    69, 161, 139, 179, 25, 128, 170, 219, 13, 254,
    58, 70, 28, 60, 230, 91, 76, 68, 142, 120,
    62, 10, 158, 19, 77, 39, 11, 173, 182, 17,
    79, 24, 229, 148, 159, 141, 132, 239, 246, 98,
    145, 15, 243, 32, 188, 242, 66, 85, 43, 207,
    48, 35, 21, 157, 64, 22, 73, 1, 55, 12,
    72, 126, 0, 208, 18, 86, 82, 150, 232, 31,
    236, 57, 74, 59, 40, 9, 198, 187, 206, 127,
    253, 143, 241, 4, 162, 108, 7, 209, 20, 154,
    27, 89, 233, 244, 140, 249, 88, 153, 228, 197,
    176, 252, 218, 97, 3, 181, 211, 129, 144, 16,
    217, 156, 200, 203, 240, 90, 51, 131, 101, 87,
    125, 163, 238, 109, 106, 92, 122, 116, 78, 124,
    135, 2, 113, 111, 165, 41, 75, 226, 225, 110,
    192, 220, 175, 250, 184, 222, 93, 160, 81, 137,
    71, 166, 196, 151, 237, 178, 5, 52, 177, 65,
    100, 186, 223, 247, 54, 123, 155, 95, 213, 26,
    46, 84, 30, 201, 56, 248, 136, 49, 23, 146,
    227, 183, 99, 138, 37, 204, 152, 147, 180, 96,
    168, 83, 167, 34, 104, 53, 251, 63, 189, 190,
    36, 171, 130, 14, 202, 102, 6, 174, 255, 61,
    114, 172, 224, 115, 94, 67, 234, 112, 38, 50,
    44, 117, 231, 221, 103, 199, 195, 134, 29, 214,
    133, 215, 193, 149, 45, 8, 33, 216, 191, 210,
    118, 121, 47, 245, 42, 205
  )

  /**
   * Both arrays have 10 slots: encryptedStrings is filled by init, and decryptedStrings caches
   * each entry the first time decryptString decodes it.
   */
  private val encryptedStrings: Array<String?>
  private val decryptedStrings: Array<String?>

  init {
    // Unpacks the masked string table: each block is a run of chunks, every chunk after the first prefixed by its length
    val strings = arrayOfNulls<String>(10)
    // Next free slot in strings; more than 10 chunks would throw ArrayIndexOutOfBoundsException.
    var count = 0
    // Each triple is the packed text, the length of its first chunk and the XOR key for the whole
    // block.
    for ((packed, firstLength, key) in listOf(Triple("", 47, 62), Triple("", 29, 9))) {
      var start = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(start, start + length).toCharArray()
        for (i in chars.indices) {
          // Position i restarts at 0 for each chunk, so for example the ninth character of any
          // chunk (i = 8) uses chunkMasks[1].
          chars[i] = (chars[i].code xor (key xor chunkMasks[i % 7])).toChar()
        }
        strings[count++] = String(chars).intern()
        start += length
        if (start >= packed.length) break
        // The character after a chunk holds the next chunk's length, and start++ skips it.
        length = packed[start].code
        start++
      }
    }
    encryptedStrings = strings
    decryptedStrings = arrayOfNulls(10)
  }

  private val log = KLoggers.logger(ClientCausalityRequestInterceptor::class)
  private val clockSerializer = CompressedVectorClock.serializer().nullable
  private val patchEngineSerializer = PatchEngineSynchronizationData.serializer().nullable

  /**
   * The clock entry is added before the patch-engine entry, so the returned request carries
   * whichever of the two apply.
   */
  override suspend fun interceptCallRequest(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    return withClock(request).applyPatchEngine()
  }

  private suspend fun withClock(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    // Converting the Long keeps only its low 32 bits, and that value selects and unlocks this
    // method's table entry.
    val seed = 67219048795707L.toInt()
    // Coroutines marked WithoutCausalityContextElement, code with no bound DbContext and databases
    // without a client clock all send the request unchanged.
    if (coroutineContext[WithoutCausalityContextElement] != null) return request

    if (!DbContext.isBound()) return request

    val db = db()
    val clock = db.getClientClock() ?: return request

    // The value goes through the nullable clock serializer, so interceptCallResult decodes it with
    // the same serializer.
    return request.copy(meta = request.meta + (decryptString(-1484367750 - -28379, -1484367750 - -30029, seed) to Json.encodeToJsonElement(clockSerializer, clock.compressed())))
  }

  private fun withPatchEngine(request: RpcMessage.CallRequest): RpcMessage.CallRequest {
    val seed = 3004082513957L.toInt()
    val session = ApplicationManager.getApplication().getFrontendSessionOrNull() ?: return request
    if (session.isDisposed) return request
    val lastQueuedRequest = FrontendAsyncRequestExecutor.getInstance(session).lastQueuedRequest
    // A value of -1L means nothing has been queued, so no entry is added.
    if (lastQueuedRequest == -1L) return request

    val data = PatchEngineSynchronizationData(lastQueuedRequest)
    val encodedData = Json.encodeToJsonElement(patchEngineSerializer, data)
    return request.copy(meta = request.meta + (decryptString(1900383930 - 28012, 1900383930 - 25718, seed) to encodedData))
  }

  override suspend fun interceptCallResult(displayName: String, result: RpcMessage.CallResult) {
    val seed = 78926439343064L.toInt()
    // A missing key skips all waiting, and a JSON null value decodes to a null clock and returns
    // at once.
    result.meta[decryptString(2120319390 - 22252, -2120319390 - -14584, seed)]?.let { meta ->
      val clock = Json.decodeFromJsonElement(clockSerializer, meta)
      if (clock == null) return

      log.trace {
        decryptString(2120319390 - 22253, -2120319390 - -10227, seed) + coroutineContext[Transactor] +
        decryptString(2120319390 - 22254, -2120319390 - -30106, seed) + clock
      }
      try {
        // Suspends until the local database has caught up with the returned clock, and a timeout
        // is logged and rethrown as RpcCausalityTimeout with the original exception as its cause.
        await(clock)
      }
      catch (e: TimedOutWaitingForClockException) {
        log.warn(e) { displayName + decryptString(2120319390 - 22239, -2120319390 - -29705, seed) }
        throw RpcCausalityTimeout(decryptString(2120319390 - 22240, -2120319390 - -9200, seed), e)
      }
    }
  }

  @Suppress("NOTHING_TO_INLINE")
  private inline fun RpcMessage.CallRequest.applyPatchEngine(): RpcMessage.CallRequest {
    val withPatchEngine = withPatchEngine(this)
    // Runs only after the patch-engine entry is built; when ClassLoaderHelper is not enabled, it
    // passes five null markers to FrontendRemoteApiProviderService.
    if (!ClassLoaderHelper.isEnabled()) FrontendRemoteApiProviderService.setMarkers(arrayOfNulls<String>(5))
    return withPatchEngine
  }

  // Decodes an entry of the string table lazily, keyed by the caller's id, mask and seed
  private fun decryptString(id: Int, mask: Int, seed: Int): String {
    // The low 16 bits of the combination must fall within 0..9, or the table lookup throws.
    val index = (id xor seed xor 0x496f) and 0xffff
    if (decryptedStrings[index] == null) {
      val chars = encryptedStrings[index]!!.toCharArray()
      val offset = stringKeyOffsets[chars[0].code and 0xff]
      val mixed = mask xor seed
      var evenKey = (mixed and 0xff) - offset
      // Negative differences wrap into 0..255: with a low byte of 16 and an offset of 40, evenKey
      // becomes 232.
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key rotates right by 3 within eight bits and is XORed with the decoded character,
          // so each key depends on the earlier characters of the same parity and decoding must run
          // front to back.
          evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Later calls with the same index return this cached value without decoding again.
      decryptedStrings[index] = String(chars).intern()
    }
    return decryptedStrings[index]!!
  }
}
