/*
 * Reacts to each link command in a stream. A disconnect cancels the tracked connection. A
 * new-connection request either redirects a still-running connection to the new URL or starts a
 * fresh one through the connection service. Outcomes other than a live session are logged and end
 * the outer loop, while a live session gets its own coroutine in the supplied scope, fed by a
 * state flow of connection info. The last started process and the last seen URL live in shared
 * reference holders, so consecutive emits see each other's changes, and a companion decoder
 * unpacks a string table once and caches each decoded log text or coroutine name.
 */
package com.jetbrains.thinclient.link

import com.intellij.platform.split.connection.C.Q.c
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection.ConnectionService
import com.jetbrains.thinclient.resource.async.ServiceRegistry
import com.jetbrains.thinclient.session.ConnectionSession
import com.jetbrains.thinclient.session.LinkFailure
import com.jetbrains.thinclient.session.LinkStarted
import com.jetbrains.thinclient.session.VersionMismatch
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Keeps no state beyond its constructor arguments; lastConnection and lastLink are mutable
 * reference cells, so the code that builds this collector and every emitted command share the same
 * values.
 */
internal class ConnectionTrackerCollector(
    private val lastConnection: Ref.ObjectRef<LinkConnectionLoop.ConnectionProcess?>,
    private val lastLink: Ref.ObjectRef<URI?>,
    private val outer: LinkConnectionLoop,
    private val scope: CoroutineScope
) : FlowCollector<LinkCommand> {
    /**
     * Handles exactly two command types, Disconnect and NewConnection, and throws
     * NoWhenBranchMatchedException for any other LinkCommand; because it suspends on cancelAndJoin
     * and on connect, commands are processed one after another within a single collect.
     */
    override suspend fun emit(request: LinkCommand) {
        // One seed serves every decodeString call in this method; each call's first argument
        // combined with it picks the table slot, and the second argument supplies the per-string
        // key.
        val seed = 28286722204316L
        if (request is LinkConnectionLoop.Disconnect) {
            LinkConnectionLoop.logger.info(
                decodeString(67632120 - (-15952).toChar().code, -67632120 - -(-16149).toChar().code, seed.toInt())
            )
            // Suspends until the running coroutine has actually finished, so nothing from the old
            // connection is still running when the next command is handled; with no tracked
            // process, nothing is cancelled.
            lastConnection.element?.job?.cancelAndJoin()
            // Clearing the holder means a later NewConnection finds no process and goes through a
            // full connect.
            lastConnection.element = null
        } else if (request is LinkConnectionLoop.NewConnection) {
            val url: URI = request.url
            // Only a change of URL updates lastLink and makes the call inside this branch; sending
            // the same URL twice skips both.
            if (lastLink.element != url) {
                c.C().h(false)
                lastLink.element = url
            }

            val lastProcess = lastConnection.element

            // A process whose job has completed or been cancelled counts as absent, so the code
            // falls through to a new connect and overwrites the holder.
            if (lastProcess != null && lastProcess.job.isActive) {
                // Reads the URL currently held by the running process only to log it next to the
                // new one.
                val id = lastProcess.urlFlow.value.uri()
                LinkConnectionLoop.logger.info(
                    decodeString(
                        67632120 - (-15953).toChar().code,
                        -67632120 - -(-17249).toChar().code,
                        seed.toInt()
                    ) + id + decodeString(
                        67632120 - (-15954).toChar().code,
                        -67632120 - -(-18883).toChar().code,
                        seed.toInt()
                    ) + url
                )
                // Instead of reconnecting, the running process receives the new URL through its
                // state flow; runTrackedConnection was given this same flow when the process
                // started.
                lastProcess.urlFlow.value = ConnectionInfo(url)
                // Returning here keeps the existing job and skips connect, so no second session is
                // opened while one is active.
                return
            }

            // The user name comes from the outer loop and is paired with the requested URL for
            // this single connect attempt.
            val linkFlowArguments = ConnectionFlowArguments(outer.userName, url)

            // The result is matched case by case: three outcomes end the outer loop after logging,
            // and only ConnectionSession starts a tracked process.
            when (val status = ConnectionService.instance.connect(linkFlowArguments)) {
                is LinkStarted -> {
                    LinkConnectionLoop.logger.info(
                        decodeString(67632120 - (-15955).toChar().code, 67632120 - (-12693).toChar().code, seed.toInt())
                            + ServiceRegistry.linkService.connection().status().C()
                    )
                    // After a started link the outer loop is terminated and lastConnection is left
                    // as it was.
                    outer.terminate()
                }

                is LinkFailure -> {
                    LinkConnectionLoop.logger.error(
                        decodeString(67632120 - (-15956).toChar().code, 67632120 - (-8220).toChar().code, seed.toInt()) + url
                    )
                    outer.terminate()
                }

                is VersionMismatch -> {
                    LinkConnectionLoop.logger.error(
                        decodeString(67632120 - (-15957).toChar().code, 67632120 - (-21679).toChar().code, seed.toInt())
                            + status.clientBuild
                            + decodeString(67632120 - (-15958).toChar().code, 67632120 - (-29173).toChar().code, seed.toInt())
                            + status.serverBuild
                    )
                    // A version mismatch logs the client and server builds carried by the status,
                    // then terminates the loop like the other non-session outcomes.
                    outer.terminate()
                }

                is ConnectionSession -> {
                    LinkConnectionLoop.logger.info(
                        decodeString(67632120 - (-15959).toChar().code, -67632120 - -(-10830).toChar().code, seed.toInt())
                    )

                    // The flow starts with the requested URL; later NewConnection commands replace
                    // its value while the job stays active.
                    val urlFlow = MutableStateFlow(ConnectionInfo(url))

                    // Storing the process right after launch lets the next emit see an active job
                    // and redirect rather than reconnect.
                    lastConnection.element = LinkConnectionLoop.ConnectionProcess(
                        urlFlow,
                        scope.launch(
                            CoroutineName(
                                decodeString(
                                    67632120 - (-15944).toChar().code,
                                    -67632120 - -(-13630).toChar().code,
                                    seed.toInt()
                                )
                            )
                        ) {
                            // Runs in the collector's scope, so cancelling that scope, or a later
                            // Disconnect, stops it.
                            runTrackedConnection(outer, urlFlow, status)
                        }
                    )
                }

                else -> throw NoWhenBranchMatchedException()
            }
        } else {
            // Reached only for LinkCommand subtypes other than Disconnect and NewConnection.
            throw NoWhenBranchMatchedException()
        }
    }

    /**
     * The companion's initializer runs once, before any decodeString call, and fills the table
     * that method reads.
     */
    companion object {
        // Encrypted string table and its lazily filled cache of decoded values.
        private val encodedStrings: Array<String?>
        /**
         * Starts all null; an entry is filled on its first request and then returned as is on
         * every later call for the same slot.
         */
        private val decodedStrings: Array<String?>

        init {
            // Has room for ten entries across both segments; count advances once per decoded
            // chunk.
            val strings = arrayOfNulls<String>(10)
            var count = 0

            // Two packed segments of length-prefixed chunks, each XOR-masked with its own key.
            var data = ""
            var dataLength = data.length
            // The first chunk's length is set here rather than read from a prefix; each later
            // chunk's length is read from the character just before it.
            var chunkLength = '6'.code
            var position = -1
            var xorKey = 72
            var secondPart = false
            while (true) {
                // Incrementing steps past the length character, so with position starting at -1
                // the first chunk begins at index 0.
                position++
                val chars = data.substring(position, position + chunkLength).toCharArray()
                var index = 0
                do {
                    // The mask cycles with period seven over the chunk's characters, and each mask
                    // is combined with the segment's key before being applied.
                    val mask = when (index % 7) {
                        0 -> 83
                        1 -> 115
                        2 -> 104
                        3 -> 8
                        4 -> 99
                        5 -> 18
                        else -> 39
                    }
                    // XOR with the combined value is its own inverse, so applying the same key and
                    // mask sequence again would restore the packed form.
                    chars[index] = (chars[index].code xor (xorKey xor mask)).toChar()
                    index++
                } while (index < chars.size)
                // Interning makes equal strings share one instance.
                strings[count++] = String(chars).intern()
                position += chunkLength
                // When characters remain, the character at position holds the next chunk's length
                // and the loop reads another chunk.
                if (position < dataLength) {
                    chunkLength = data[position].code
                    continue
                }
                // The second time a segment runs out, the loop ends; the first time, it switches
                // to the second segment with its own starting length and key.
                if (secondPart) break
                secondPart = true
                data = ""
                dataLength = data.length
                chunkLength = '\u000f'.code
                position = -1
                xorKey = 25
            }
            // Both arrays are assigned only after the loop has finished.
            encodedStrings = strings
            decodedStrings = arrayOfNulls(10)
        }

        /**
         * Maps the pair of id and seed to a slot, decodes that slot's text once with a key derived
         * from key and seed, and caches the result.
         */
        private fun decodeString(id: Int, key: Int, seed: Int): String {
            // The three values are combined with XOR and masked to 16 bits, so the same id with a
            // different seed picks a different slot.
            val index = (id xor seed xor 0x58d4) and 0xffff
            // Decoding happens only on a cache miss; toCharArray returns a new array, so the
            // stored text in encodedStrings is not modified.
            if (decodedStrings[index] == null) {
                val chars = encodedStrings[index]!!.toCharArray()

                // The low byte of the first stored character picks a shift from a fixed 256-case
                // table, so two strings decoded with the same key can still start from different
                // keys.
                val shift = when (chars[0].code and 0xff) {
                    0 -> 62
                    1 -> 14
                    2 -> 188
                    3 -> 96
                    4 -> 174
                    5 -> 237
                    6 -> 70
                    7 -> 135
                    8 -> 190
                    9 -> 99
                    10 -> 250
                    11 -> 246
                    12 -> 241
                    13 -> 218
                    14 -> 149
                    15 -> 64
                    16 -> 139
                    17 -> 231
                    18 -> 72
                    19 -> 238
                    20 -> 132
                    21 -> 233
                    22 -> 134
                    23 -> 49
                    24 -> 60
                    25 -> 159
                    26 -> 226
                    27 -> 118
                    28 -> 40
                    29 -> 56
                    30 -> 212
                    31 -> 65
                    32 -> 187
                    33 -> 63
                    34 -> 28
                    35 -> 74
                    36 -> 17
                    37 -> 195
                    38 -> 5
                    39 -> 183
                    40 -> 73
                    41 -> 216
                    42 -> 18
                    43 -> 50
                    44 -> 131
                    45 -> 130
                    46 -> 133
                    47 -> 12
                    48 -> 121
                    49 -> 251
                    50 -> 194
                    51 -> 161
                    52 -> 29
                    53 -> 26
                    54 -> 51
                    55 -> 164
                    56 -> 172
                    57 -> 219
                    58 -> 252
                    59 -> 128
                    60 -> 61
                    61 -> 244
                    62 -> 95
                    63 -> 53
                    64 -> 189
                    65 -> 179
                    66 -> 100
                    67 -> 147
                    68 -> 22
                    69 -> 94
                    70 -> 211
                    71 -> 129
                    72 -> 45
                    73 -> 125
                    74 -> 234
                    75 -> 87
                    76 -> 192
                    77 -> 198
                    78 -> 166
                    79 -> 36
                    80 -> 248
                    81 -> 93
                    82 -> 202
                    83 -> 58
                    84 -> 203
                    85 -> 7
                    86 -> 81
                    87 -> 153
                    88 -> 25
                    89 -> 55
                    90 -> 235
                    91 -> 210
                    92 -> 178
                    93 -> 103
                    94 -> 9
                    95 -> 42
                    96 -> 37
                    97 -> 77
                    98 -> 120
                    99 -> 247
                    100 -> 137
                    101 -> 150
                    102 -> 148
                    103 -> 201
                    104 -> 85
                    105 -> 165
                    106 -> 83
                    107 -> 197
                    108 -> 142
                    109 -> 52
                    110 -> 34
                    111 -> 84
                    112 -> 2
                    113 -> 173
                    114 -> 182
                    115 -> 111
                    116 -> 101
                    117 -> 10
                    118 -> 4
                    119 -> 152
                    120 -> 185
                    121 -> 31
                    122 -> 16
                    123 -> 200
                    124 -> 199
                    125 -> 215
                    126 -> 66
                    127 -> 209
                    128 -> 59
                    129 -> 230
                    130 -> 176
                    131 -> 79
                    132 -> 141
                    133 -> 181
                    134 -> 220
                    135 -> 90
                    136 -> 48
                    137 -> 193
                    138 -> 245
                    139 -> 156
                    140 -> 171
                    141 -> 240
                    142 -> 239
                    143 -> 8
                    144 -> 158
                    145 -> 86
                    146 -> 102
                    147 -> 229
                    148 -> 19
                    149 -> 243
                    150 -> 155
                    151 -> 80
                    152 -> 27
                    153 -> 236
                    154 -> 115
                    155 -> 41
                    156 -> 117
                    157 -> 253
                    158 -> 68
                    159 -> 38
                    160 -> 255
                    161 -> 144
                    162 -> 15
                    163 -> 35
                    164 -> 154
                    165 -> 113
                    166 -> 249
                    167 -> 180
                    168 -> 136
                    169 -> 47
                    170 -> 6
                    171 -> 105
                    172 -> 30
                    173 -> 124
                    174 -> 44
                    175 -> 109
                    176 -> 214
                    177 -> 170
                    178 -> 69
                    179 -> 254
                    180 -> 223
                    181 -> 157
                    182 -> 227
                    183 -> 1
                    184 -> 217
                    185 -> 112
                    186 -> 167
                    187 -> 143
                    188 -> 122
                    189 -> 0
                    190 -> 104
                    191 -> 222
                    192 -> 191
                    193 -> 82
                    194 -> 196
                    195 -> 3
                    196 -> 33
                    197 -> 151
                    198 -> 32
                    199 -> 110
                    200 -> 24
                    201 -> 98
                    202 -> 43
                    203 -> 205
                    204 -> 228
                    205 -> 221
                    206 -> 169
                    207 -> 206
                    208 -> 177
                    209 -> 146
                    210 -> 162
                    211 -> 76
                    212 -> 92
                    213 -> 88
                    214 -> 71
                    215 -> 242
                    216 -> 204
                    217 -> 145
                    218 -> 163
                    219 -> 57
                    220 -> 91
                    221 -> 107
                    222 -> 23
                    223 -> 186
                    224 -> 126
                    225 -> 39
                    226 -> 224
                    227 -> 207
                    228 -> 225
                    229 -> 46
                    230 -> 127
                    231 -> 138
                    232 -> 20
                    233 -> 123
                    234 -> 213
                    235 -> 89
                    236 -> 21
                    237 -> 78
                    238 -> 97
                    239 -> 119
                    240 -> 108
                    241 -> 116
                    242 -> 184
                    243 -> 160
                    244 -> 54
                    245 -> 114
                    246 -> 75
                    247 -> 67
                    248 -> 140
                    249 -> 168
                    250 -> 175
                    251 -> 208
                    252 -> 13
                    253 -> 11
                    254 -> 106
                    else -> 232
                }

                // Example with made-up numbers: if mixed is 0x1234 and shift is 0x40, evenKey is
                // 0x34 - 0x40 = -12, wrapped to 244, and oddKey is 0x12 - 0x40 = -46, wrapped to
                // 210.
                val mixed = key xor seed
                var evenKey = (mixed and 0xff) - shift
                // Both operands lie in 0..255, so the difference is at least -255 and one addition
                // of 256 brings it back into byte range.
                if (evenKey < 0) {
                    evenKey += 256
                }
                // Bits 8 to 15 of mixed seed the odd-position key; any higher bits are dropped by
                // the mask.
                var oddKey = ((mixed and 0xffff) ushr 8) - shift
                if (oddKey < 0) {
                    oddKey += 256
                }

                // Even and odd positions use separate rolling keys fed by the decoded characters.
                for (i in chars.indices) {
                    // Position 0 is even, so the first character, the one that chose the shift, is
                    // decoded with evenKey.
                    if (i % 2 == 0) {
                        chars[i] = (chars[i].code xor evenKey).toChar()
                        // The key rotates right by three bits within a byte, then mixes in the
                        // just-decoded character; for example, key 0x01 becomes 0x20 before that
                        // XOR, so each output depends on every earlier output at the same parity.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                    } else {
                        chars[i] = (chars[i].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                    }
                }
                // The cached result is interned, so it is the same instance as any other interned
                // equal string.
                decodedStrings[index] = String(chars).intern()
            }

            // The slot is non-null here because the branch above fills it on a miss.
            return decodedStrings[index]!!
        }
    }
}
