/*
 * Supervises the transport sessions of one client connection. Each new connection info from a
 * StateFlow takes the next lifetime from a SequentialLifetimes chain, which ends the previous
 * session's lifetime. A session is then launched on that new lifetime. Inside a session,
 * runSession wires a worker's output into a handler, gets a connected state, and then either hands
 * that state to the connection or throws. A parallel collector times the gaps between emissions
 * and reports them with ping values. Log text is built from a masked string table that is unpacked
 * at class load and decoded on first use, with each result cached per slot.
 */
package com.jetbrains.thinclient.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.h.C.L
import com.intellij.platform.split.connection.h.C.U
import com.intellij.platform.split.connection.h.C.W
import com.intellij.platform.split.connection.h.h.h.B
import com.intellij.platform.split.connection.h.w
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.threading.coroutines.nextValue
import com.jetbrains.thinclient.connection.errors.ConnectionException
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import kotlin.time.Duration
import kotlin.time.TimeSource
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Runs the transport sessions of a [ClientConnection].
 */
internal class ConnectionSupervisor private constructor(private val client: ClientConnection) {
    /**
     * Each next() ends the previous transport lifetime before giving a new one, and all of them
     * are nested in client.lifetime, so ending the client ends every session.
     */
    internal val transportLifetimes = SequentialLifetimes(client.lifetime)

    /**
     * These are read once at construction, so later changes to the client's connection or info are
     * not seen through these fields.
     */
    private val connection = client.connection
    private val host: String = client.connection.name
    private val clientId: ClientId = client.connection.clientId
    private val sessionKey: String = client.connectionInfo.session

    companion object {
        // per-position masks applied to the packed string table
        private val pieceMasks = intArrayOf(100, 64, 64, 35, 15, 61, 92)

        // substitution table for the first character of an encoded string
        private val keyTable = intArrayOf(
            99, 76, 215, 33, 149, 79, 41, 77, 127, 225, 187, 131, 201, 110, 183, 144,
            152, 233, 220, 193, 37, 158, 22, 47, 5, 69, 232, 114, 227, 251, 16, 141,
            226, 157, 207, 165, 21, 10, 182, 82, 11, 103, 39, 162, 160, 6, 73, 24,
            86, 4, 128, 173, 238, 70, 222, 109, 43, 83, 210, 191, 3, 142, 205, 255,
            168, 68, 246, 48, 50, 236, 231, 186, 92, 218, 106, 35, 178, 108, 111, 120,
            156, 80, 229, 61, 145, 123, 78, 40, 245, 161, 63, 34, 60, 223, 190, 19,
            217, 199, 74, 252, 26, 2, 27, 221, 75, 208, 184, 117, 129, 84, 213, 196,
            67, 53, 88, 25, 177, 133, 66, 185, 250, 194, 105, 87, 89, 124, 147, 228,
            72, 56, 45, 254, 54, 175, 172, 20, 52, 243, 55, 49, 85, 36, 209, 18,
            140, 51, 44, 59, 107, 96, 104, 81, 121, 15, 7, 46, 155, 12, 234, 38,
            14, 143, 126, 17, 137, 98, 179, 164, 253, 28, 115, 0, 42, 154, 136, 189,
            97, 138, 174, 171, 30, 244, 71, 242, 102, 176, 224, 57, 90, 195, 13, 139,
            23, 150, 249, 135, 240, 134, 8, 247, 100, 219, 203, 130, 9, 216, 95, 241,
            118, 112, 181, 239, 148, 65, 200, 214, 122, 151, 202, 101, 132, 170, 197, 146,
            198, 248, 1, 192, 93, 169, 64, 188, 163, 159, 62, 31, 116, 91, 230, 113,
            235, 167, 212, 237, 206, 119, 32, 125, 29, 94, 153, 58, 180, 211, 166, 204,
        )

        /**
         * The second unpack starts at the index returned by the first, so both groups of pieces
         * fill the 14 slots without a gap.
         */
        private val encodedStrings: Array<String?> = arrayOfNulls<String>(14).also { table ->
            val count = unpackStrings("", 39, 111, table, 0)
            unpackStrings("", 5, 95, table, count)
        }

        /**
         * This cache lines up slot by slot with encodedStrings, and each slot is filled by
         * decodeString on first use.
         */
        private val decodedStrings = arrayOfNulls<String>(14)

        internal val logger: Logger = Logger.getInstance(Companion::class.java)

        /**
         * Splits a blob of length-prefixed pieces, unmasks each piece and stores it in [target] from [start] on.
         * Returns the next free index.
         */
        private fun unpackStrings(blob: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
            // position starts at -1 so the increment at the top of the loop lands on the first
            // character. On later passes, the increment steps over the length character read at
            // the end of the previous pass.
            var count = start
            var length = firstLength
            var position = -1
            while (true) {
                position++
                val chars = blob.substring(position, position + length).toCharArray()
                var index = 0
                do {
                    // The mask index wraps every seven characters, so character 7 of a piece uses
                    // the same pieceMasks entry as character 0.
                    chars[index] = (chars[index].code xor (key xor pieceMasks[index % 7])).toChar()
                    index++
                } while (index < chars.size)
                target[count++] = String(chars).intern()
                position += length
                // The unpacking stops once the end of the blob is reached and returns the next
                // free index. Otherwise, the character at position gives the length of the next
                // piece.
                if (position >= blob.length) return count
                length = blob[position].code
            }
        }

        /**
         * Decodes and caches the string table entry selected by [id] and [key].
         */
        private fun decodeString(id: Int, seed: Int, key: Int): String {
            // The slot must fall within 0..13, or the array accesses below throw.
            val slot = (id xor key xor 0x5f7d) and 0xffff
            decodedStrings[slot]?.let { return it }
            val chars = encodedStrings[slot]!!.toCharArray()
            // The low byte of the first encoded character chooses the offset that is subtracted
            // from both keys.
            val offset = keyTable[chars[0].code and 0xff]
            val mixed = seed xor key
            // The even and odd keys come from the low byte and the second byte of seed xor key,
            // after the offset is subtracted. A negative result wraps back into 0..255, so a byte
            // of 10 with an offset of 20 gives -10 + 256 = 246.
            var evenKey = (mixed and 0xff) - offset
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - offset
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate keys. After each character, its key is rotated
            // right by 3 within 8 bits and mixed with the decoded character, so every character
            // depends on the earlier ones of the same parity. For example, a key of 1 rotates to
            // 32 before that mixing.
            for (index in chars.indices) {
                if (index % 2 == 0) {
                    chars[index] = (chars[index].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
                } else {
                    chars[index] = (chars[index].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
                }
            }
            val decoded = String(chars).intern()
            decodedStrings[slot] = decoded
            return decoded
        }
    }

    /**
     * The extension Logger.log below compiles to the same JVM signature as this member, so this
     * one gets a different JVM name.
     */
    @JvmName("logTo")
    fun log(logger: Logger, message: String, cause: Throwable? = null) = logger.log(message, cause)

    private fun Logger.log(message: String, cause: Throwable? = null) {
        // The receiver is not used here, and `logger` resolves to the companion logger. Every
        // message is written there at info level with the host name prefixed, whatever Logger is
        // passed in.
        logger.info(
            decodeString(-676958125, -676960474, -676974802) + host +
                decodeString(-676958126, -676975426, -676974802) + message,
            cause,
        )
    }

    /**
     * Starts a session on a new transport lifetime for every connection info.
     */
    private suspend fun watchConnection(
        connectionInfoFlow: StateFlow<ConnectionInfo>,
    ): Nothing = coroutineScope {
        // Collecting a StateFlow never completes, hence Nothing. If a launched session fails, for
        // example with a ConnectionException, the coroutineScope is cancelled and that failure is
        // rethrown, which stops the collection.
        connectionInfoFlow.collect { connectionSettings ->
            val transportLifetime = transportLifetimes.next()
            launch { runSession(transportLifetime, connectionSettings) }
        }
    }

    internal suspend fun runSession(
        transportLifetime: Lifetime,
        connectionSettings: ConnectionInfo,
    ) {
        // The worker's output wire is attached to the handler before the handler is asked for the
        // connected state.
        val handler = B(transportLifetime)
        val worker = ConnectionWorker.new(transportLifetime, connectionSettings, null)
        val outWire = worker.C()
        handler.C(outWire)

        logger.log(decodeString(-1562605735, -1562601292, -1562585050))
        val transportConnectedState = handler.C(transportLifetime)
        logger.info(
            decodeString(-1562605736, -1562582945, -1562585050) + host +
                decodeString(-1562605729, 1562592825, -1562585050) + transportConnectedState.name
        )

        // There are three outcomes. L throws. null first calls k() on the state's C() result and
        // then throws. U hands the state to the connection.
        when (val initializeResult =
            W.C(clientId, ModelWireProvider.current().modelWire, transportConnectedState)) {
            is L -> {
                throw ConnectionException(
                    connection.name + decodeString(-1562605730, 1562596128, -1562585050)
                )
            }

            is U -> {
                logger.info(
                    connection.name + decodeString(-1562605731, 1562580799, -1562585050) + clientId.value
                )
                logger.log(
                    decodeString(-1562605741, -1562590606, -1562585050) + transportConnectedState.name
                )
                connection.C(transportConnectedState)
                logger.log(decodeString(-1562605742, -1562596824, -1562585050))
                // This suspends until the connection's C() value satisfies isNotIdle.
                connection.C().nextValue { it.isNotIdle() }
            }

            null -> {
                transportConnectedState.C().k()
                throw ConnectionException(
                    connection.name + decodeString(-1562605732, -1562603460, -1562585050)
                )
            }
        }
        // Only the U branch gets here, because the other two branches throw.
        connection.h()
    }

    /**
     * Reports a reconnection for every further connection info.
     */
    private suspend fun monitorPings(
        connectionInfoFlow: StateFlow<ConnectionInfo>,
        pingTracker: ProtocolPingTracker,
    ): Nothing = coroutineScope {
        // A StateFlow emits its current value on collection, so the first report fires at once and
        // covers only the time since this mark.
        var reconnectionStart = TimeSource.Monotonic.markNow()
        connectionInfoFlow.collect {
            reportReconnection(reconnectionStart.elapsedNow())
            reconnectionStart = TimeSource.Monotonic.markNow()
        }
    }

    /**
     * Reports the connection metrics of a successful reconnection.
     */
    internal fun reportReconnection(reconnectionDuration: Duration) {
        // The ping values are read when the report is made. The duration is cut to whole
        // milliseconds, so 1999.7 ms is reported as 1999.
        val pingTracker = client.protocolPingTracker
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionSucceeded(
            client.connectionInfo.session,
            true,
            sessionKey,
            pingTracker.pingDirect.value,
            pingTracker.pingUiThread.value,
            reconnectionDuration.inWholeMilliseconds,
            com.intellij.platform.split.connection.C.w.C(client.connectionInfo),
        )
    }

    /**
     * Exposes the ClientConnection this supervisor was built for.
     */
    val hostedClient: ClientConnection
        get() = client

    /**
     * This is true for every w value except d.G, and it serves as the nextValue predicate in
     * runSession.
     */
    private fun w.isNotIdle(): Boolean =
        this != com.intellij.platform.split.connection.h.d.G
}
