/*
 * Learns the address at which STUN servers see a local datagram socket by sending Binding Requests
 * and reading the MappedAddress attribute of each Binding Response. getStunnedAddress starts one
 * daemon pinger thread per server through maintainStunServerConnection, then waits for whichever
 * server answers first, up to a timeout. Each pinger registers a packet handler through
 * addStunPacketsHandler before it starts sending, and the handler completes that server's future.
 * All pingers share a nested lifetime that is terminated once a result or the timeout is reached,
 * which stops their loops. Log texts come from a string table that is unpacked once at object
 * initialization and decoded lazily by decryptString.
 */
package com.jetbrains.rd.platform.codeWithMe.network.quic

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.text.Formats
import com.jetbrains.codeWithMe.model.ReflectiveCalls
import com.jetbrains.rd.platform.codeWithMe.network.IDatagramSocketWrapper
import com.jetbrains.rd.platform.codeWithMe.util.ThreadUtil
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import de.javawi.jstun.attribute.ChangeRequest
import de.javawi.jstun.attribute.MappedAddress
import de.javawi.jstun.attribute.MessageAttributeInterface
import de.javawi.jstun.header.MessageHeader
import de.javawi.jstun.header.MessageHeaderInterface
import java.lang.reflect.InvocationTargetException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import java.util.concurrent.CompletableFuture
import kotlin.concurrent.thread
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.future.await
import kotlinx.coroutines.time.withTimeout

/**
 * A helper class to determine a public address of a client.
 */
object StunConnector {
  // XOR masks applied to the characters of each packed chunk, cycling by position.
  private val CHUNK_MASKS = intArrayOf(110, 8, 27, 79, 74, 79, 35)

  // Start-key shift chosen by the first character of an encoded string.
  private val KEY_SHIFTS = intArrayOf(
    216, 53, 201, 72, 27, 84, 167, 31, 66, 255,
    146, 239, 247, 73, 96, 4, 248, 21, 190, 23,
    253, 179, 202, 176, 233, 22, 11, 44, 225, 210,
    34, 50, 196, 19, 151, 158, 160, 138, 177, 115,
    24, 213, 52, 77, 6, 102, 236, 48, 132, 212,
    33, 191, 147, 14, 181, 162, 245, 203, 166, 32,
    149, 91, 0, 88, 217, 231, 28, 67, 120, 63,
    130, 85, 55, 111, 106, 49, 105, 155, 17, 7,
    94, 122, 124, 38, 208, 127, 192, 195, 152, 128,
    241, 126, 189, 215, 1, 197, 250, 193, 211, 2,
    97, 68, 43, 83, 237, 254, 163, 125, 252, 200,
    235, 45, 107, 15, 123, 175, 74, 184, 5, 129,
    98, 16, 20, 89, 180, 25, 26, 153, 116, 113,
    182, 185, 186, 234, 165, 39, 214, 56, 143, 87,
    69, 199, 142, 220, 224, 194, 3, 9, 209, 198,
    112, 47, 156, 170, 204, 37, 70, 141, 137, 78,
    82, 218, 92, 58, 173, 108, 134, 86, 226, 228,
    100, 223, 71, 205, 64, 251, 8, 76, 18, 13,
    118, 109, 75, 95, 230, 133, 206, 135, 131, 159,
    104, 121, 61, 222, 54, 110, 229, 79, 154, 157,
    10, 51, 103, 36, 81, 171, 12, 117, 57, 93,
    114, 246, 238, 227, 172, 188, 219, 42, 99, 101,
    41, 35, 30, 144, 29, 174, 65, 150, 59, 249,
    183, 207, 168, 40, 90, 80, 161, 164, 242, 60,
    221, 62, 46, 148, 244, 232, 140, 187, 169, 145,
    240, 136, 119, 178, 243, 139,
  )

  /**
   * Built during object initialization, so CHUNK_MASKS must be declared above this line; it is
   * initialized first, and unpackStrings reads it.
   */
  private val encodedStrings: Array<String?> = unpackStrings()
  /**
   * Cache of decoded entries. It has no locking, so two threads may both decode the same slot, and
   * each writes the same interned value.
   */
  private val decodedStrings = arrayOfNulls<String>(36)

  private val LOG = Logger.getInstance(StunConnector::class.java)

  /**
   * Runs a daemon thread that resolves the server, pings it every pingDelay until the lifetime
   * ends or the thread is interrupted, and returns a future completed with the first mapped
   * address received. Later responses still reach the handler, but complete() is then a no-op. If
   * the lifetime is already dead after resolution, or an error escapes the loop, the future is
   * left uncompleted. The caller's timeout covers that case.
   */
  fun maintainStunServerConnection(
    lifetime: Lifetime,
    socket: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    pingDelay: Duration = Duration.ofSeconds(1),
  ): CompletableFuture<InetSocketAddress> {
    val key = 124141270004632L
    val addressFuture = CompletableFuture<InetSocketAddress>()
    val name = decryptString(464748079, -464736555, key) + socket.localAddress

    val thread = thread(isDaemon = true, name = name) {
      val threadKey = 29569665371969L
      try {
        LOG.info(decryptString(1184432888, -1184453856, threadKey) + stunTurnUrl)

        // A resolution failure throws here and falls through to the generic Throwable handler
        // below, which ends the thread.
        val stunServer = InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull)
        if (lifetime.isNotAlive) {
          LOG.debug(name + decryptString(1184432889, 1184449473, threadKey))
          return@thread
        }
        // The handler is registered before the first send so that a fast response cannot arrive
        // unobserved.
        addStunPacketsHandler(lifetime, socket, stunTurnUrl) { address ->
          addressFuture.complete(address)
        }

        val header = MessageHeader(MessageHeaderInterface.MessageHeaderType.BindingRequest)
        header.addMessageAttribute(ChangeRequest())
        // The request bytes are built once and resent unchanged on every iteration.
        val stunPingMessage = header.bytes

        while (lifetime.isAlive && !Thread.interrupted()) {
          if (LOG.isTraceEnabled) {
            LOG.trace(decryptString(1184432894, 1184455152, threadKey) + stunTurnUrl.protocol.name +
                      decryptString(1184432895, -1184440353, threadKey) + socket.localAddress +
                      decryptString(1184432892, 1184433849, threadKey) + stunServer)
          }
          try {
            // A failed send is only logged. The loop keeps pinging, so a transient network error
            // does not end the attempt.
            socket.send(stunPingMessage, stunServer)
          }
          catch (t: Throwable) {
            LOG.debug(decryptString(1184432893, 1184448427, threadKey) + stunTurnUrl.protocol.name +
                      decryptString(1184432866, -1184438624, threadKey) + socket.localAddress +
                      decryptString(1184432867, -1184450307, threadKey) + stunServer +
                      decryptString(1184432864, 1184435249, threadKey) + t.message, t)
          }
          // An interrupt during this sleep throws InterruptedException, which exits the loop
          // through the catch below.
          Thread.sleep(pingDelay.toMillis())
        }
      }
      catch (t: InterruptedException) {
        if (LOG.isTraceEnabled) {
          LOG.trace(name + decryptString(1184432865, -1184440124, threadKey))
        }
      }
      catch (t: Throwable) {
        LOG.error(name + decryptString(1184432870, 1184434449, threadKey) + t.message, t)
      }
    }

    // Termination joins the pinger thread. The loop condition sees the dead lifetime at its next
    // check, after the current sleep.
    lifetime.onTermination {
      ThreadUtil.gracefullyJoinThread(thread)
    }
    return addressFuture
  }


  /**
   * Returns your public address (according to the specified STUN/TURN servers)
   */
  suspend fun getStunnedAddress(
    lifetime: Lifetime,
    servers: List<StunTurnUrl>,
    socket: IDatagramSocketWrapper,
    timeout: Duration = Duration.ofSeconds(4),
  ): InetSocketAddress? {
    val key = 133863416520280L
    val futureAddress = CompletableFuture<InetSocketAddress?>()
    // The difference between this result and the later call at completion is logged alongside the
    // found address.
    val startTime = invokeResolvedCall(-2336899061306024503L, key)
    // The pinger threads run under this nested lifetime, so the finally block stops all of them
    // whatever the outcome.
    val stunnedAddressLifetime = lifetime.createNested()
    @Suppress("SSBasedInspection") // It's terminated in the finally block.
    try {
      val futures = servers.map { server ->
        if (LOG.isDebugEnabled) {
          LOG.debug(decryptString(2124174318, 2124156572, key) + server, null)
        }

        // The first successful server completes futureAddress. complete() ignores later servers,
        // so the first answer wins.
        return@map maintainStunServerConnection(stunnedAddressLifetime.lifetime, socket, server).whenComplete { stunnedAddress, u ->
          val completionKey = 40896688579254L
          if (LOG.isTraceEnabled) {
            LOG.trace(decryptString(-9965808, -9988391, completionKey) + stunnedAddress)
          }

          // An exceptional completion is logged but does not complete futureAddress. Other servers
          // can still answer.
          if (u != null) {
            LOG.error(decryptString(-9965805, 9973638, completionKey) + server, u)
          }
          else {
            val time = invokeResolvedCall(7169719761563197735L, completionKey)

            LOG.info(decryptString(-9965806, 9994001, completionKey) + stunnedAddress +
                     decryptString(-9965795, 9982405, completionKey) + server +
                     decryptString(-9965796, 9974165, completionKey) + (time - startTime) +
                     decryptString(-9965793, -9969501, completionKey))
            futureAddress.complete(stunnedAddress)
          }
        }
      }

      // With an empty server list, allOf is already complete with no error. futureAddress then
      // stays pending until the timeout, which yields null.
      val allOf = CompletableFuture.allOf(*futures.toTypedArray<CompletableFuture<out Any>>())

      // Only an exceptional completion of some server's future forces null. If an address was
      // already set, this complete() has no effect.
      allOf.whenComplete { _, u ->
        if (u != null) {
          futureAddress.complete(null)
        }
      }

      val inetAddress = try {
        withTimeout(timeout) {
          // await suspends without blocking the thread. withTimeout cancels the wait after the
          // timeout and throws TimeoutCancellationException.
          futureAddress.await()
        }
      }
      catch (e: TimeoutCancellationException) {
        LOG.info(decryptString(2124174317, 2124182046, key) + Formats.formatDuration(timeout))
        null
      }

      if (inetAddress == null) {
        LOG.info(decryptString(2124174316, 2124177361, key) + servers)
      }
      return inetAddress
    }
    finally {
      // This runs on success, timeout and cancellation alike, ending every pinger started above.
      stunnedAddressLifetime.terminate()
    }
  }

  /**
   * Subscribes to packets from the server's resolved address and passes each parsed mapped address
   * to the handler. Only the first address per subscription is logged at info; later ones are
   * logged at trace to avoid repeated noise.
   */
  private fun addStunPacketsHandler(
    lifetime: Lifetime,
    socketWrapper: IDatagramSocketWrapper,
    stunTurnUrl: StunTurnUrl,
    handler: (InetSocketAddress) -> Unit,
  ) {
    // Captured by the callback, this flag persists across packets for this subscription only.
    var loggedMappedAddress = false
    socketWrapper.adviseOnSpecificAddressPackets(
      lifetime,
      InetSocketAddress(InetAddress.getByName(stunTurnUrl.host), stunTurnUrl.portNotNull),
    ) { packetBytes ->
      val key = 47714298124090L
      val header = MessageHeader(MessageHeaderInterface.MessageHeaderType.BindingResponse)
      try {
        // An unparseable packet is logged and dropped. The subscription stays active for later
        // packets.
        header.parseAttributes(packetBytes)
      }
      catch (t: Throwable) {
        LOG.warn(decryptString(-1506420075, 1506417828, key) + stunTurnUrl.protocol.name +
                 decryptString(-1506420076, -1506442345, key) + stunTurnUrl.host +
                 decryptString(-1506420067, -1506422422, key) + t.message, t)
        return@adviseOnSpecificAddressPackets
      }

      val mappedAddress = header.getMessageAttribute(MessageAttributeInterface.MessageAttributeType.MappedAddress) as MappedAddress
      val inetAddress = InetSocketAddress(mappedAddress.address.inetAddress, mappedAddress.port)
      if (loggedMappedAddress) {
        if (LOG.isTraceEnabled) {
          LOG.trace(decryptString(-1506420074, -1506434185, key) + stunTurnUrl.protocol.name +
                    decryptString(-1506420055, -1506439829, key) + inetAddress)
        }
      }
      else {
        LOG.info(decryptString(-1506420056, -1506416960, key) + stunTurnUrl.protocol.name +
                 decryptString(-1506420053, 1506426264, key) + inetAddress)
        loggedMappedAddress = true
      }
      handler(inetAddress)
    }
  }

  // Invokes the static method resolved for the given id and returns its long result.
  private fun invokeResolvedCall(id: Long, key: Long): Long {
    val arguments = ReflectiveCalls.callArguments()
    val method = ReflectiveCalls.lookupMethod(id, key)
    try {
      // The target is invoked with a null receiver, so the resolved method must be static and must
      // return a boxed Long.
      return method.invoke(null, *arguments) as Long
    }
    catch (e: InvocationTargetException) {
      // Rethrows the method's own exception instead of the reflective wrapper.
      throw e.targetException
    }
  }

  // Unpacks the encoded string table: each blob is a run of chunks, every chunk after the first preceded by its length.
  private fun unpackStrings(): Array<String?> {
    val strings = arrayOfNulls<String>(36)
    var count = 0
    // Strings from both blobs fill one table in order. count continues across blobs, so the second
    // blob's entries follow the first's.
    for ((blob, firstLength, blobKey) in listOf(Triple("", 8, 84), Triple("", 9, 18))) {
      // Starting at -1 lets the increment below place the first chunk at offset 0. Later
      // increments step past each length character.
      var position = -1
      var length = firstLength
      while (true) {
        position++
        val chars = blob.substring(position, position + length).toCharArray()
        var index = 0
        do {
          // The mask cycles every seven characters. For example, index 9 uses CHUNK_MASKS[2]
          // combined with the blob key.
          chars[index] = (chars[index].code xor (blobKey xor CHUNK_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        // This leaves position on the length character of the next chunk, or past the end when the
        // blob is exhausted.
        position += length
        if (position >= blob.length) break
        length = blob[position].code
      }
    }
    return strings
  }

  // Decodes an entry of the string table once and caches the result.
  private fun decryptString(index: Int, seed: Int, key: Long): String {
    val mixKey = key.toInt()
    // Only the low 16 bits select the slot, so the same index and key always map to the same cache
    // entry.
    val slot = (index xor mixKey xor 0xffff8db3.toInt()) and 0xffff
    decodedStrings[slot]?.let { return it }

    val chars = encodedStrings[slot]!!.toCharArray()
    // The first encoded character picks the shift, using only its low byte to stay within the
    // 256-entry table.
    val shift = KEY_SHIFTS[chars[0].code and 0xff]
    val mixed = seed xor mixKey
    // Shifts wrap into 0..255. For example, if mixed is 0x1234 and shift is 0x40, then evenKey is
    // 0x34-0x40 = -12, which becomes 244, and oddKey is 0x12-0x40 = -46, which becomes 210.
    var evenKey = (mixed and 0xff) - shift
    if (evenKey < 0) {
      evenKey += 256
    }
    var oddKey = ((mixed and 0xffff) ushr 8) - shift
    if (oddKey < 0) {
      oddKey += 256
    }
    // Even and odd positions use separate running keys, so each key depends only on characters of
    // its own parity.
    for (i in chars.indices) {
      if (i % 2 == 0) {
        chars[i] = (chars[i].code xor evenKey).toChar()
        // The key is rotated right by three within a byte, then mixed with the just-decoded
        // character. For example, key 0x01 becomes 0x20 before the xor, so each output character
        // affects the next key of the same parity.
        evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
      }
      else {
        chars[i] = (chars[i].code xor oddKey).toChar()
        oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
      }
    }
    // Interning and caching mean each slot is decoded at most once per thread race, and later
    // calls return the same instance.
    val decoded = String(chars).intern()
    decodedStrings[slot] = decoded
    return decoded
  }
}
