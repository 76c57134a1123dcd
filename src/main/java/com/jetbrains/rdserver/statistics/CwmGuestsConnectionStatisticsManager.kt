/*
 * Reports one guest's connect and disconnect for a single client project session to the usage
 * collector and, through the object obtained from the session's lobby client, to the lobby.
 * onGuestConnected stores the session id, the connection's wire, its transport info and that lobby
 * object in fields. It then reports both events in a background coroutine, resets the connection
 * timestamp and notifies CwmSessionStatisticsManager. onGuestDisconnected reads those fields, so
 * it needs onGuestConnected to have run first; it computes the duration and disconnect reason,
 * then reports in lobby-then-usage order. Log messages come from a companion string table that is
 * unpacked once and decoded per entry on first use.
 */
package com.jetbrains.rdserver.statistics

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.k.C
import com.intellij.ide.plugins.PluginManagerCore
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.rd.util.launchChildBackground
import com.jetbrains.codeWithMe.connection.TransportType
import com.jetbrains.codeWithMe.model.MethodLookup
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.H.J.s.N
import com.jetbrains.rd.platform.codeWithMe.H.W
import com.jetbrains.rd.platform.codeWithMe.H.k.Y
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.rd.platform.codeWithMe.util.getUserMoniker
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rdserver.connection.ClientConnectionManager
import com.jetbrains.rdserver.connection.ClientConnectionService
import com.jetbrains.rdserver.followMe.FollowMeManager
import com.jetbrains.rdserver.permissions.impl.CwmSharedPermissionManager
import com.jetbrains.rdserver.permissions.impl.toStatisticsData
import com.jetbrains.rdserver.session.CodeWithMeSession
import com.jetbrains.rdserver.session.runWithRetries
import com.jetbrains.rdserver.unattendedHost.UnattendedHostManager
import kotlinx.coroutines.CoroutineScope
import java.lang.reflect.InvocationTargetException

/**
 * One instance per ClientProjectSession. Fields set in onGuestConnected are read later, partly
 * from background jobs launched on coroutineScope.
 */
class CwmGuestsConnectionStatisticsManager(private val projectSession: ClientProjectSession, private val coroutineScope: CoroutineScope) : LifetimedService() {
    companion object {
        /**
         * Packed entries filled once by the init block; decryptString picks one by a slot derived
         * from its arguments.
         */
        private val encryptedStrings: Array<String?>
        /**
         * Lazy cache, the same size as encryptedStrings, holding each entry after its first
         * decode.
         */
        private val decryptedStrings: Array<String?>

        // Offsets selected by the first character of an encrypted entry
        private val keyOffsets = intArrayOf(
            154, 164, 83, 19, 126, 81, 59, 93, 204, 180, 171, 52, 203, 195, 75, 57,
            17, 190, 60, 115, 105, 185, 209, 218, 1, 252, 242, 26, 131, 2, 249, 23,
            134, 147, 91, 232, 125, 133, 227, 44, 0, 157, 177, 228, 184, 86, 229, 145,
            170, 254, 55, 24, 192, 32, 255, 31, 102, 239, 167, 11, 64, 148, 76, 196,
            53, 243, 37, 210, 128, 201, 114, 71, 87, 89, 45, 14, 138, 187, 80, 174,
            68, 35, 113, 20, 217, 51, 253, 178, 205, 220, 231, 136, 223, 65, 193, 25,
            143, 221, 67, 104, 42, 211, 49, 168, 137, 46, 127, 109, 156, 94, 18, 236,
            152, 244, 41, 162, 90, 151, 120, 56, 207, 10, 47, 135, 219, 28, 230, 139,
            233, 30, 101, 160, 85, 212, 247, 62, 61, 251, 74, 199, 182, 66, 140, 215,
            13, 6, 123, 213, 179, 181, 141, 149, 50, 159, 202, 96, 197, 188, 38, 250,
            118, 95, 72, 29, 173, 122, 194, 15, 150, 144, 183, 88, 130, 191, 129, 166,
            234, 34, 121, 165, 58, 132, 161, 108, 107, 79, 22, 70, 214, 99, 124, 112,
            119, 142, 169, 7, 100, 110, 33, 48, 222, 241, 158, 39, 237, 103, 176, 117,
            9, 16, 216, 189, 248, 224, 206, 106, 111, 240, 27, 40, 12, 246, 97, 69,
            54, 225, 4, 84, 8, 78, 238, 198, 245, 5, 172, 116, 186, 163, 175, 36,
            82, 77, 200, 146, 21, 208, 155, 235, 73, 63, 226, 43, 3, 153, 92, 98
        )

        init {
            // Unpacks the string table: length-prefixed chunks of two blobs, each chunk XOR-ed with a rotating mask
            val strings = arrayOfNulls<String>(17)
            // Next free slot in strings; at most 17 entries fit before the store runs past the
            // array.
            var count = 0
            var blob = ""
            var blobLength = blob.length
            // The first chunk's length comes from this constant; later lengths are read from the
            // blob itself.
            var chunkLength = '\u000e'.code
            var key = 49
            // Starts at -1 because the loop increments it before each read, which also steps past
            // each length character.
            var position = -1
            var lastBlob = false
            while (true) {
                position++
                val chars = blob.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask cycles with period 7 over the chunk and is combined with the blob's
                    // key, so positions 0 and 7 get the same XOR value.
                    val mask = when (index % 7) {
                        0 -> 46
                        1 -> 50
                        2 -> 94
                        3 -> 60
                        4 -> 51
                        5 -> 76
                        else -> 109
                    }
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                // Now points at the length character of the next chunk, if there is one.
                position += chunkLength
                if (position < blobLength) {
                    chunkLength = blob[position].code
                    continue
                }
                // When the first blob runs out, the state switches to the second blob with its own
                // key and first-chunk length; after the second blob the loop ends.
                if (lastBlob) {
                    break
                }
                blob = ""
                blobLength = blob.length
                chunkLength = 'G'.code
                key = 15
                position = -1
                lastBlob = true
            }
            encryptedStrings = strings
            decryptedStrings = arrayOfNulls(17)
        }

        private val logger = Logger.getInstance(CwmGuestsConnectionStatisticsManager::class.java)

        // Decrypts an entry of the string table once and caches it
        private fun decryptString(id: Int, seed: Int, key: Int): String {
            // Folds the caller's id and key into a table slot; the result must fall in 0..16, the
            // size of both tables, or the array reads throw.
            val index = (id xor key xor 0x5cb1) and 0xffff
            if (decryptedStrings[index] == null) {
                val chars = encryptedStrings[index]!!.toCharArray()
                // The low 8 bits of the first encrypted character select an offset from
                // keyOffsets.
                val offset = keyOffsets[chars[0].code and 0xff]
                val mixed = seed xor key
                // The subtraction can go negative, so 256 is added to keep the mask in 0..255; a
                // low byte of 10 with offset 30 gives -20, then 236.
                var evenMask = (mixed and 0xff) - offset
                if (evenMask < 0) {
                    evenMask += 256
                }
                // The same derivation for odd positions, using bits 8..15 of seed xor key.
                var oddMask = ((mixed and 0xffff) ushr 8) - offset
                if (oddMask < 0) {
                    oddMask += 256
                }
                // Even and odd positions keep separate running masks.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenMask).toChar()
                        // Rotates the 8-bit mask right by 3 and mixes in the character just
                        // decoded, so each mask depends on all earlier output at that parity; a
                        // mask of 0x01 rotates to 0x20 before the XOR.
                        evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
                    }
                    else {
                        chars[i] = (chars[i].code xor oddMask).toChar()
                        oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
                    }
                }
                decryptedStrings[index] = String(chars).intern()
            }
            return decryptedStrings[index]!!
        }
    }

    /**
     * Set in onGuestConnected from the wire and read by reportGuestConnectedFus and
     * reportGuestDisconnectedLobby; stays null until the first connect.
     */
    var lastTransportInfo: N? = null

    /**
     * Captured at connect; onGuestDisconnected dereferences it with !!, so a disconnect before any
     * connect throws.
     */
    private var wire: W? = null

    /**
     * Start point for the duration computed in onGuestDisconnected; set here at construction and
     * set again once connect reporting finishes.
     */
    private var guestConnectedTimestamp: Long

    init {
        // The timestamp source is a method resolved at runtime
        val arguments = MethodLookup.arguments()
        val method = MethodLookup.method(-6116529462312664044L, 127456889907770L)
        guestConnectedTimestamp = try {
            // The reflected result is cast to Long; any other return type throws
            // ClassCastException here.
            method.invoke(null, *arguments) as Long
        }
        catch (e: InvocationTargetException) {
            // Unwraps the reflection wrapper so callers see the exception the target method threw.
            throw e.targetException
        }
    }

    /**
     * Stays null when the session has no lobby or lobby client; both lobby report methods then log
     * and skip.
     */
    private var sessionClient: C? = null
    /**
     * Copied at connect so disconnect reporting has the id; null here makes onGuestDisconnected
     * log an error and return without reporting.
     */
    private var sessionId: String? = null

    fun onGuestConnected() {
        val stringKey = 136824238785005L
        val connectionManager = ClientConnectionService.getInstance(projectSession.project).connectionManager
        val clientConnection = connectionManager.connections.k(projectSession.clientId)
        val codeWithMeSession = CodeWithMeSession.getInstance(projectSession.project)

        sessionId = codeWithMeSession.sessionId
        this.wire = clientConnection.k().k()
        // Stored so disconnect reporting uses the transport info as it was at connect time.
        this.lastTransportInfo = this.wire?.k()

        sessionClient = codeWithMeSession.lobby?.lobbyClient?.H()

        if (sessionClient == null) {
            // The missing-client error is suppressed when the IDE runs from sources.
            if (!PluginManagerCore.isRunningFromSources()) {
                logger.error(decryptString(-534372390 - 636, -534372390 + 12244, stringKey.toInt()))
            }
        }

        // These steps run in sequence off the caller's thread, so the lobby call finishes before
        // the timestamp is reset.
        coroutineScope.launchChildBackground {
            reportGuestConnectedFus()
            reportGuestConnectedLobby(connectionManager)
            val arguments = MethodLookup.arguments()
            // The duration later measured in onGuestDisconnected starts from this point, after
            // both reports.
            val method = MethodLookup.method(-7121659823525285341L, 3474185755661L)
            guestConnectedTimestamp = try {
                method.invoke(null, *arguments) as Long
            }
            catch (e: InvocationTargetException) {
                throw e.targetException
            }

            projectSession.project.service<CwmSessionStatisticsManager>().guestConnected()
        }
    }

    fun onGuestDisconnected() {
        val key = 88086466032496L
        val connectionManager = ClientConnectionService.getInstance(projectSession.project).connectionManager
        // Picks one of two table strings depending on whether the wire's current value is of type
        // w; wire!! throws if onGuestConnected never ran.
        val disconnectReason = when (wire!!.k().value) {
            is com.jetbrains.rd.platform.codeWithMe.H.w -> decryptString(981714300 + 27206, -981714300 - 43250, key.toInt())
            else -> decryptString(981714300 + 27209, -981714300 - 38040, key.toInt())
        }

        val arguments = MethodLookup.arguments()
        val method = MethodLookup.method(8239224651084291422L, key)
        val now = try {
            method.invoke(null, *arguments) as Long
        }
        catch (e: InvocationTargetException) {
            throw e.targetException
        }
        // Example: timestamps 1000 and 126000 give 125000 ms.
        val clientConnectionDurationInMillis = now - guestConnectedTimestamp
        // These values are read before the background job starts, so the report reflects the state
        // at disconnect time.
        val currentGuests = projectSession.project.service<CwmSessionStatisticsManager>().getCurrentGuestsCount()
        val user = FollowMeManager.getInstance(projectSession.project).getUser(projectSession.clientId)
        val sessionId = this.sessionId

        if (sessionId == null) {
            logger.error(decryptString(981714300 + 27208, 981714300 + 36108, key.toInt()))
            return
        }

        // The lobby report, the usage report and the manager notification run in this order, each
        // after the previous one finishes.
        coroutineScope.launchChildBackground {
            reportGuestDisconnectedLobby(connectionManager, clientConnectionDurationInMillis, disconnectReason)
            reportGuestDisconnectedFus(clientConnectionDurationInMillis, currentGuests, user, sessionId)
            projectSession.project.service<CwmSessionStatisticsManager>().guestDisconnected()
        }
    }

    private fun reportGuestConnectedFus() {
        val stringKey = 43016307026652L
        try {
            // Counts the project's guest sessions at report time.
            val currentGuests = ClientSessionsManager.getProjectSessions(projectSession.project, ClientKind.GUEST).size
            val clientPermissionModel = CwmSharedPermissionManager.getInstance(projectSession.project).getClientPermissionModel(projectSession)
            val sessionId = CodeWithMeSession.getInstance(projectSession.project).sessionId!!

            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestConnected(
                sessionId,
                projectSession.clientId ,
                currentGuests,
                clientPermissionModel.toStatisticsData(),
                lastTransportInfo!!.k(),
                UnattendedHostManager.getInstance().isUnattendedMode
            )
        }
        catch (e: Throwable) {
            // Catching Throwable keeps a failed usage report, including a null session id or
            // transport info, from stopping the lobby report that follows.
            logger.warn(decryptString(-2085454770 + 64019, 2085454770 - 56216, stringKey.toInt()) + e.message, e)
        }
    }

    private suspend fun reportGuestConnectedLobby(connectionManager: ClientConnectionManager) {
        val stringKey = 5490920859815L
        try {
            // Looks the connection up again instead of using the stored wire.
            val protocolTransportSpec = connectionManager.connections.k(projectSession.clientId).k().k()
            val transportInfo = protocolTransportSpec.k()

            if (transportInfo == null) {
                logger.error(decryptString(1952680860 - 6013, -1952680860 + 15385, stringKey.toInt()))
                return
            }

            // Token data exists only when the spec is a Y; otherwise the moniker and subject go to
            // the lobby as null.
            val token = (protocolTransportSpec as? Y)?.k()
            val connectedClientMoniker = token?.let { getUserMoniker(it) }
            val connectedUserSubject = token?.userSubject
            val session = connectionManager.getClientInfo(transportInfo)
            onClientConnectedLobby(transportInfo.k(), session.anonymizedInstallId, connectedClientMoniker, connectedUserSubject)
        }
        catch (e: Throwable) {
            logger.warn(decryptString(1952680860 - 6016, 1952680860 - 34553, stringKey.toInt()) + e.message, e)
        }
    }

    private fun reportGuestDisconnectedFus(clientConnectionDurationInMillis: Long, currentGuests: Int, user: RdUserModel, sessionId: String) {
        val stringKey = 15671547647285L
        try {
            // Integer division truncates: 125000 ms gives 125 s and then 2 minutes, and 59999 ms
            // gives 0.
            val inactiveConnectionDisconnectThresholdInMinutes = (clientConnectionDurationInMillis / 1000 / 60).toInt()

            CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onCwmGuestDisconnected(
                sessionId,
                ClientId(user.userId.clientIdValue),
                currentGuests,
                inactiveConnectionDisconnectThresholdInMinutes
            )
        }
        catch (e: Throwable) {
            logger.warn(decryptString(-787992840 - 42351, -787992840 - 37774, stringKey.toInt()) + e.message, e)
        }
    }

    private suspend fun reportGuestDisconnectedLobby(connectionManager: ClientConnectionManager, clientConnectionDurationInMillis: Long, disconnectReason: String) {
        val stringKey = 81590645246729L
        try {
            // Uses the transport info captured at connect rather than asking the connection
            // manager for the current one.
            val transportInfo = lastTransportInfo
            if (transportInfo == null) {
                logger.error(decryptString(-848547180 + 58666, -848547180 + 61766, stringKey.toInt()))
                return
            }
            // The same token extraction as on connect, but applied to the stored wire.
            val token = (wire as? Y)?.k()
            val disconnectedClientMoniker = token?.let { getUserMoniker(it) }
            val disconnectedUserSubject = token?.userSubject
            val session = connectionManager.getClientInfo(transportInfo)
            onClientDisconnectedLobby(
                transportInfo.k(),
                session.anonymizedInstallId,
                clientConnectionDurationInMillis,
                disconnectedClientMoniker,
                disconnectReason,
                disconnectedUserSubject
            )
        }
        catch (e: Throwable) {
            logger.warn(decryptString(-848547180 + 58667, -848416110 - 63138, stringKey.toInt()) + e.message, e)
        }
    }

    private suspend fun onClientConnectedLobby(
        transportType: TransportType,
        clientAnonymizedInstallId: String,
        connectedClientMoniker: String?,
        connectedUserSubject: String?
    ) {
        val stringKey = 32484896901739L
        // Lobby reporting depends on the client captured in onGuestConnected; without it nothing
        // is sent.
        if (sessionClient == null) {
            if (!PluginManagerCore.isRunningFromSources()) {
                logger.error(decryptString(2059240770 + 20882, -2059240770 - 10117, stringKey.toInt()))
            }
            return
        }

        // Arguments are positional: transport type, install id, moniker, subject; the disconnect
        // call uses a different order.
        CodeWithMeSession.runWithRetries(2.0, 3) {
            sessionClient!!.k(
                transportType,
                clientAnonymizedInstallId,
                connectedClientMoniker,
                connectedUserSubject
            )
        }
    }

    private suspend fun onClientDisconnectedLobby(
        transportType: TransportType,
        clientAnonymizedInstallId: String,
        clientConnectionDurationInMillis: Long,
        disconnectedClientMoniker: String?,
        disconnectReason: String,
        disconnectedUserSubject: String?
    ) {
        val stringKey = 132608524250416L
        if (sessionClient == null) {
            if (!PluginManagerCore.isRunningFromSources()) {
                logger.error(decryptString(1409002500 - 31350, 1409002500 - 18304, stringKey.toInt()))
            }
            return
        }

        CodeWithMeSession.runWithRetries(2.0, 3) {
            // The order here is transport type, duration, reason, install id, moniker, subject,
            // unlike the connect call; keep it aligned with the callee's parameters.
            sessionClient!!.k(
                transportType,
                clientConnectionDurationInMillis,
                disconnectReason,
                clientAnonymizedInstallId,
                disconnectedClientMoniker,
                disconnectedUserSubject
            )
        }
    }
}
