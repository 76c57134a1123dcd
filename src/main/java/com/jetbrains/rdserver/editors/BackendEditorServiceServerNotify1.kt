/*
 * Refreshes, for one client and one document, the active-clients map in the protocol model of
 * every remote session's project sessions. The document's id is recorded if a document
 * synchronizer exists for it, and the entry is removed if not. `run` first picks the client id
 * that each session's work should run under. It then sets that id as current around the update and
 * restores the previous one afterwards. The companion object decodes a small table of strings when
 * the class loads, and `decodeString` finishes and caches them on demand for a trace message.
 */
package com.jetbrains.rdserver.editors

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.currentClientIdString
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.getOrLogException
import com.intellij.openapi.editor.Document
import com.intellij.util.application
import com.intellij.util.ui.update.Update
import com.jetbrains.rd.ide.model.cwmActiveClientsModel
import com.jetbrains.rdserver.core.protocolModel
import com.jetbrains.rdserver.document.BackendDocumentHost

/**
 * The client id is also passed to `Update` as its identity, so a queue that merges updates with
 * equal identities keeps at most one pending notification per client.
 */
class BackendEditorServiceServerNotify1 internal constructor(
    internal val clientId: ClientId,
    internal val document: Document
) : Update(clientId) {

    /**
     * Repeats the same map update once per remote session; only the current client id set around
     * that work differs between the two branches below.
     */
    override fun run() {
        // Passed to `decodeString` as an `Int`; `toInt` keeps only the low 32 bits of this `Long`.
        val stringKey = 26464473113240L
        val componentManager: ComponentManager = application
        // `getService` returns null when the service is not registered, and that case is turned
        // into an immediate failure instead of skipping the update.
        val sessionsManager = componentManager.getService(ClientSessionsManager::class.java)
            ?: throw serviceNotFoundError(componentManager, ClientSessionsManager::class.java)
        // Only `REMOTE` sessions are visited, so local sessions never get an entry written by this
        // update.
        for (session in sessionsManager.getSessions(ClientKind.REMOTE)) {
            val sessionClientId: ClientId? = session.clientId
            val cachedService = ClientId.cachedService
            if (cachedService == null) {
                // No session manager yet: update without switching the current client id
                val logger = Logger.getInstance(ClientSessionsManager::class.java)
                // Any failure inside this block is logged and swallowed, so one broken session
                // does not stop the loop over the remaining sessions.
                runCatching {
                    // A session that is not a `ClientAppSession` fails this cast, and
                    // `runCatching` logs that failure.
                    val appSession = session as ClientAppSession
                    for (projectSession in appSession.projectSessions) {
                        val activeClients = projectSession.protocolModel.cwmActiveClientsModel.activeClients
                        // The synchronizer is looked up through the application session, not the
                        // project session, so the same result is written into every project
                        // session of this session.
                        val synchronizer = BackendDocumentHost.getInstance(appSession).tryGetSynchronizer(document)
                        if (synchronizer != null) {
                            // The key is this update's `clientId`, not the session's id, so each
                            // session's map learns which document that one client is on.
                            activeClients[clientId.value] = synchronizer.documentId
                        } else {
                            activeClients.remove(clientId.value)
                        }
                    }
                }.getOrLogException(logger)
                // Skips the client-id switch below, because without the cached service the session
                // id cannot be validated.
                continue
            }

            // A null session id gives null, and a valid fake local id is replaced by the real
            // local id. Any other valid id is used as it is. An invalid id is traced and replaced
            // by null, so the update then runs with no current client.
            val clientIdValue: String? = if (sessionClientId == null || cachedService.isValid(sessionClientId)) {
                if (sessionClientId != null && ClientId.isFakeLocalId(sessionClientId)) {
                    ClientId.localId.value
                } else {
                    sessionClientId?.value
                }
            } else {
                // The message, including the decoded text and a new `Throwable`, is built only
                // when trace logging is enabled, so the decoding and allocation cost nothing
                // otherwise.
                val clientIdLogger = ClientId.clientIdLogger
                if (clientIdLogger.isTraceEnabled) {
                    clientIdLogger.trace(
                        "${decodeString(1115405700 - 19730, 1115405700 - 36269, stringKey.toInt())}" +
                            "$sessionClientId" +
                            "${decodeString(1115405700 - 19729, 1115405700 - 25556, stringKey.toInt())}" +
                            "${Throwable().fillInStackTrace()}"
                    )
                }
                null
            }

            // Saved so the caller's current client id can be put back after this session's work.
            val previousClientIdString = currentClientIdString
            try {
                // Makes the map update below run attributed to the session's client rather than to
                // whichever client invoked `run`.
                currentClientIdString = clientIdValue
                val logger = Logger.getInstance(ClientSessionsManager::class.java)
                runCatching {
                    val appSession = session as ClientAppSession
                    for (projectSession in appSession.projectSessions) {
                        val activeClients = projectSession.protocolModel.cwmActiveClientsModel.activeClients
                        val synchronizer = BackendDocumentHost.getInstance(appSession).tryGetSynchronizer(document)
                        if (synchronizer != null) {
                            activeClients[clientId.value] = synchronizer.documentId
                        } else {
                            activeClients.remove(clientId.value)
                        }
                    }
                }.getOrLogException(logger)
            } finally {
                // Runs even when an exception escapes `getOrLogException`, so later sessions and
                // the caller never keep this session's id as current.
                currentClientIdString = previousClientIdString
            }
        }
    }

    private companion object {
        /**
         * Holds the six intermediate strings produced by `init`; `decodeString` still transforms
         * them before use.
         */
        private val decodedStrings: Array<String?>
        /**
         * Holds the finished strings by slot; each slot stays null until its first request and is
         * then reused.
         */
        private val stringCache: Array<String?>

        init {
            // Exactly six slots are filled, one per chunk across both blocks.
            val strings = arrayOfNulls<String>(6)
            var count = 0
            var data = ""
            var dataLength = data.length
            // The first chunk of each block is 16 characters long. Every later chunk's length is
            // read from the single character that follows the previous chunk.
            var chunkLength = 16
            var position = -1
            var xorBase = 50
            var secondPart = false
            while (true) {
                // Steps over the length character, or from -1 to 0 at the start of a block, so
                // `position` points at the first character of the chunk.
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var j = 0
                do {
                    // The mask repeats with period seven over the character's index within its
                    // chunk; for example, index 8 uses the same mask as index 1 because 8 % 7 ==
                    // 1.
                    val mask = when (j % 7) {
                        0 -> 101
                        1 -> 86
                        2 -> 68
                        3 -> 71
                        4 -> 26
                        5 -> 40
                        else -> 115
                    }
                    // Each character is XORed with the block's base value combined with the
                    // cycling mask; the base is 50 for the first block and 97 for the second.
                    chars[j] = (chars[j].code xor (xorBase xor mask)).toChar()
                    j++
                } while (j < chars.size)
                // Interning lets equal decoded strings share one instance.
                strings[count++] = String(chars).intern()
                position += chunkLength
                // If characters remain, the one at `position` gives the next chunk's length.
                // Otherwise the loop moves on to the second block or stops after it.
                if (position < dataLength) {
                    chunkLength = data[position].code
                } else if (!secondPart) {
                    // Switch to the second encoded block
                    data = ""
                    // Resets the block's length, chunk size, position and base so the same loop
                    // body handles the second block.
                    dataLength = data.length
                    chunkLength = 16
                    position = -1
                    xorBase = 97
                    secondPart = true
                } else {
                    break
                }
            }
            decodedStrings = strings
            stringCache = arrayOfNulls(6)
        }

        // Decodes and caches one of the encoded string constants
        private fun decodeString(index: Int, seed: Int, key: Int): String? {
            // Maps the caller's `index` and `key` to a slot in the low 16 bits; the result has to
            // fall in 0..5 to index the six-entry arrays.
            val slot = (index xor key xor 0xffff92e8.toInt()) and 0xffff
            if (stringCache[slot] == null) {
                val chars = decodedStrings[slot]!!.toCharArray()
                // The first character's low byte selects an 8-bit shift from a fixed 256-entry
                // table; any value not listed falls to the `else` branch.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 197
                    1 -> 69
                    2 -> 46
                    3 -> 244
                    4 -> 234
                    5 -> 3
                    6 -> 203
                    7 -> 35
                    8 -> 142
                    9 -> 248
                    10 -> 186
                    11 -> 135
                    12 -> 221
                    13 -> 89
                    14 -> 255
                    15 -> 205
                    16 -> 240
                    17 -> 241
                    18 -> 219
                    19 -> 194
                    20 -> 37
                    21 -> 210
                    22 -> 211
                    23 -> 120
                    24 -> 199
                    25 -> 168
                    26 -> 153
                    27 -> 102
                    28 -> 235
                    29 -> 167
                    30 -> 25
                    31 -> 43
                    32 -> 192
                    33 -> 30
                    34 -> 127
                    35 -> 175
                    36 -> 243
                    37 -> 75
                    38 -> 163
                    39 -> 42
                    40 -> 121
                    41 -> 218
                    42 -> 215
                    43 -> 115
                    44 -> 63
                    45 -> 145
                    46 -> 29
                    47 -> 144
                    48 -> 107
                    49 -> 229
                    50 -> 242
                    51 -> 132
                    52 -> 28
                    53 -> 21
                    54 -> 165
                    55 -> 22
                    56 -> 94
                    57 -> 111
                    58 -> 15
                    59 -> 162
                    60 -> 250
                    61 -> 54
                    62 -> 254
                    63 -> 108
                    64 -> 7
                    65 -> 16
                    66 -> 217
                    67 -> 143
                    68 -> 226
                    69 -> 97
                    70 -> 223
                    71 -> 225
                    72 -> 154
                    73 -> 0
                    74 -> 161
                    75 -> 119
                    76 -> 86
                    77 -> 204
                    78 -> 134
                    79 -> 62
                    80 -> 166
                    81 -> 131
                    82 -> 220
                    83 -> 157
                    84 -> 182
                    85 -> 174
                    86 -> 136
                    87 -> 84
                    88 -> 133
                    89 -> 239
                    90 -> 122
                    91 -> 125
                    92 -> 173
                    93 -> 14
                    94 -> 82
                    95 -> 40
                    96 -> 128
                    97 -> 169
                    98 -> 141
                    99 -> 105
                    100 -> 113
                    101 -> 193
                    102 -> 93
                    103 -> 109
                    104 -> 31
                    105 -> 114
                    106 -> 85
                    107 -> 80
                    108 -> 17
                    109 -> 187
                    110 -> 19
                    111 -> 155
                    112 -> 59
                    113 -> 88
                    114 -> 179
                    115 -> 137
                    116 -> 106
                    117 -> 150
                    118 -> 64
                    119 -> 191
                    120 -> 251
                    121 -> 55
                    122 -> 39
                    123 -> 126
                    124 -> 66
                    125 -> 246
                    126 -> 180
                    127 -> 233
                    128 -> 11
                    129 -> 214
                    130 -> 52
                    131 -> 99
                    132 -> 139
                    133 -> 252
                    134 -> 92
                    135 -> 60
                    136 -> 76
                    137 -> 67
                    138 -> 170
                    139 -> 38
                    140 -> 68
                    141 -> 34
                    142 -> 236
                    143 -> 118
                    144 -> 32
                    145 -> 100
                    146 -> 5
                    147 -> 103
                    148 -> 181
                    149 -> 190
                    150 -> 77
                    151 -> 117
                    152 -> 96
                    153 -> 238
                    154 -> 159
                    155 -> 49
                    156 -> 206
                    157 -> 23
                    158 -> 2
                    159 -> 53
                    160 -> 188
                    161 -> 201
                    162 -> 200
                    163 -> 202
                    164 -> 124
                    165 -> 207
                    166 -> 110
                    167 -> 158
                    168 -> 178
                    169 -> 253
                    170 -> 78
                    171 -> 198
                    172 -> 58
                    173 -> 189
                    174 -> 147
                    175 -> 249
                    176 -> 9
                    177 -> 129
                    178 -> 87
                    179 -> 41
                    180 -> 213
                    181 -> 8
                    182 -> 184
                    183 -> 227
                    184 -> 224
                    185 -> 72
                    186 -> 216
                    187 -> 116
                    188 -> 212
                    189 -> 164
                    190 -> 209
                    191 -> 98
                    192 -> 70
                    193 -> 83
                    194 -> 247
                    195 -> 47
                    196 -> 232
                    197 -> 208
                    198 -> 183
                    199 -> 71
                    200 -> 12
                    201 -> 74
                    202 -> 123
                    203 -> 172
                    204 -> 196
                    205 -> 26
                    206 -> 245
                    207 -> 4
                    208 -> 27
                    209 -> 101
                    210 -> 104
                    211 -> 151
                    212 -> 33
                    213 -> 130
                    214 -> 48
                    215 -> 228
                    216 -> 56
                    217 -> 152
                    218 -> 61
                    219 -> 57
                    220 -> 138
                    221 -> 50
                    222 -> 195
                    223 -> 112
                    224 -> 13
                    225 -> 237
                    226 -> 51
                    227 -> 73
                    228 -> 90
                    229 -> 36
                    230 -> 176
                    231 -> 146
                    232 -> 177
                    233 -> 95
                    234 -> 44
                    235 -> 79
                    236 -> 20
                    237 -> 231
                    238 -> 81
                    239 -> 230
                    240 -> 149
                    241 -> 148
                    242 -> 171
                    243 -> 156
                    244 -> 10
                    245 -> 140
                    246 -> 45
                    247 -> 91
                    248 -> 6
                    249 -> 24
                    250 -> 18
                    251 -> 185
                    252 -> 222
                    253 -> 65
                    254 -> 160
                    else -> 1
                }
                // The low byte of `seed xor key` becomes the key for even positions and the second
                // byte the key for odd positions. The shift is subtracted from each and the result
                // wrapped into 0..255. For example, 10 minus a shift of 20 gives -10, which
                // becomes 246.
                val mixed = seed xor key
                var evenKey = (mixed and 0xff) - shift
                if (evenKey < 0) {
                    evenKey += 256
                }
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions each keep their own running key. After each character,
                // that key is rotated right by three within eight bits and XORed with the
                // character just produced. For example, a key of 1 rotates to 32 before the XOR,
                // so each output depends on the earlier outputs of the same parity.
                for (i in chars.indices) {
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The finished string is cached, so later calls with the same slot skip the table
                // lookup and the loop.
                stringCache[slot] = String(chars).intern()
            }
            return stringCache[slot]
        }
    }
}
