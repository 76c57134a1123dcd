/*
 * Rebuilds an output directory from a remote directory block map. It downloads a size record, a
 * compressed block map and a compressed chunk database, checks and decodes them, then runs
 * per-file tasks in fixed stages: create each file, fetch chunks for files that need them, and
 * work from the local block maps. merge drives the whole flow; getSizes parses and checks the size
 * record whose numbers size both decompression buffers. The network pool runs the three initial
 * downloads while the local block maps are built, and is reused later for chunk downloads. Each
 * stage joins all its tasks before the next one starts, and stage messages come from a companion
 * string table that is decoded on first use and cached.
 */
package com.jetbrains.rd.platform.codeWithMe.blockmap

import com.jetbrains.codeWithMe.model.MethodResolver
import com.jetbrains.rd.platform.codeWithMe.blockmap.misc.decompress
import java.lang.reflect.InvocationTargetException
import java.nio.charset.StandardCharsets
import java.nio.file.Paths
import java.util.Base64
import java.util.concurrent.ForkJoinPool
import java.util.concurrent.ForkJoinTask
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.protobuf.ProtoBuf

/**
 * localDirs supplies the local block maps and is passed on to the copy tasks. desiredVersion picks
 * what ReleaseGetter fetches. Every output path is resolved under outputPath. NET_PARALLELISM
 * sizes the network pool, and WRITE_PARALLELISM sizes the file pools: the create stage uses twice
 * this value (10 threads with the default of 5) and the copy stage uses it as is.
 */
class DirMerger(private val localDirs: Map<String, DirBlockMap>, private val desiredVersion: DesiredVersion, private val outputPath: String, private val NET_PARALLELISM: Int = 3, private val WRITE_PARALLELISM: Int = 5) {

    /**
     * Runs four stages in order: fetch and decode metadata, create files, fetch remote chunks,
     * then the local-copy tasks. Every stage joins all of its tasks, so a stage never overlaps the
     * next one. A failing task makes join throw, which aborts merge.
     */
    fun merge() {
        /*
        Download block maps
         */
        val timeStartMethod = MethodResolver.resolveMethod(-4179311183305741074L, 80327632406398L)
        // The resolved method is invoked statically (null receiver) with no arguments and its
        // result is cast to Long. This start value is compared with later readings to report stage
        // durations.
        val timeStart = try {
            timeStartMethod.invoke(null, *MethodResolver.noArgs()) as Long
        } catch (throwable: InvocationTargetException) {
            // Rethrowing the wrapped exception means callers see the invoked method's own
            // exception rather than the reflection wrapper. Every reflective call in this class
            // follows the same pattern.
            throw throwable.targetException
        }

        /*
        Create thread pool for the network tasks
         */
        val exec = ForkJoinPool(NET_PARALLELISM);
        /*
        Download sizes, block map and chunk DB from server (as fork-join tasks)
         */
        val releaseGetter = ReleaseGetter(desiredVersion)
        // The three downloads are submitted before createLocalBlockMaps runs, so network transfer
        // overlaps the local scan. Their results are collected only later, through blocking get
        // calls.
        val sizesTask = DownloadFile(decodeString(-1140964350 - -((-28756) and 0xFFFF), 1140964350 - ((-31674) and 0xFFFF), 80327632406398L.toInt()), releaseGetter)
        exec.submit(sizesTask)
        val dirBlockMapCompressedTask = DownloadFile(decodeString(-1140964350 - -((-28761) and 0xFFFF), -1140964350 - -29866, 80327632406398L.toInt()), releaseGetter)
        exec.submit(dirBlockMapCompressedTask)
        val chunkDBDataCompressedTask = DownloadFile(decodeString(-1140964350 - -((-28762) and 0xFFFF), 1140964350 - 23052, 80327632406398L.toInt()), releaseGetter)
        exec.submit(chunkDBDataCompressedTask)
        /*
        Create block maps of the local directories
         */
        val localBlockMaps = createLocalBlockMaps(localDirs)
        // The size record blocks until its download completes, and it must be parsed and checked
        // before either compressed blob is trusted. The first pair describes the block map and the
        // second describes the chunk DB; each pair is (decompressed size, compressed size).
        val (dirBlockMapSizes, chunkDBDataSizes) = getSizes(sizesTask)
        // A LinkedHashMap keeps the files in block-map order, which sets the order in which
        // network tasks are submitted later.
        val remoteChunks = LinkedHashMap<FileInfo, List<Chunk>>()
        // This value is declared as var but is never reassigned. The create and copy stages both
        // read its fileInfos.
        var remoteDirBlockMap = run {
            val decompressedSize = dirBlockMapSizes.first
            val size = dirBlockMapSizes.second
            val dirBlockMapData = dirBlockMapCompressedTask.get()
            // The downloaded length must equal the compressed size from the signed record. For
            // example, a record value of 40 requires exactly 40 bytes, and 39 would throw here
            // before decompression.
            if (dirBlockMapData.size != size) {
                throw RuntimeException(decodeString(-1140964350 - -((-28759) and 0xFFFF), 1140964350 - 22791, 80327632406398L.toInt()));
            }
            // The buffer is sized exactly to the decompressed size from the record, so decompress
            // writes into a buffer of known length.
            val dirBlockMapDecomp = ByteArray(decompressedSize)
            decompress(dirBlockMapData, dirBlockMapDecomp)
            ProtoBuf.decodeFromByteArray(DirBlockMap.serializer(), dirBlockMapDecomp)
                .also { dirBlockMap ->
                    val outputBase = Paths.get(outputPath).toAbsolutePath().normalize()
                    // Each remote file name is checked before anything is created. The name is
                    // resolved against outputPath and normalized, and it must stay under the
                    // normalized output base. For example, "a/b.txt" passes, but "../x" normalizes
                    // to a sibling of the base and throws.
                    for (fileInfo in dirBlockMap.fileInfos) {
                        val outPath = Paths.get(outputPath, *arrayOf(fileInfo.name))
                        if (!outPath.toAbsolutePath().normalize().startsWith(outputBase)) {
                            throw RuntimeException("File name points outside of the output directory: " + fileInfo.name)
                        }
                        val outFile = outPath.toFile()
                        // An existing file is left untouched here, while a missing file gets its
                        // parent directories and an empty file. This means the file exists before
                        // findRemoteChunks runs and before any later stage writes into it.
                        if (!outFile.exists()) {
                            outFile.parentFile?.mkdirs()
                            outFile.createNewFile()
                        }
                        // The result for each file goes into remoteChunks. Files with an empty
                        // list are skipped by the network stage.
                        remoteChunks[fileInfo] = findRemoteChunks(dirBlockMap, fileInfo, localBlockMaps)
                    }
                }
        }

        /*
        Decompress and decode the chunk DB downloaded from server
         */
        val remoteChunkDB = run {
            val decompressedSize = chunkDBDataSizes.first
            val size = chunkDBDataSizes.second
            val chunkDBData = chunkDBDataCompressedTask.get()
            if (chunkDBData.size != size) {
                throw RuntimeException(decodeString(-1140964350 - -((-28760) and 0xFFFF), -1140964350 - -((-21990) and 0xFFFF), 80327632406398L.toInt()))
            }

            val dirBDecompressed = ByteArray(decompressedSize)
            decompress(chunkDBData, dirBDecompressed)
            // The chunk list is indexed by hash for lookup by the network tasks. If two chunks
            // share a hash, associateBy keeps the last one.
            ProtoBuf.decodeFromByteArray(ListSerializer(Chunk.serializer()), dirBDecompressed).associateBy { it.hash }
        }

        val timeEndFetchMethod = MethodResolver.resolveMethod(-4179311183305741074L, 80327632406398L)
        var timeEndFetch = try {
            timeEndFetchMethod.invoke(null, *MethodResolver.noArgs()) as Long
        } catch (throwable: InvocationTargetException) {
            throw throwable.targetException
        }
        // Prints a decoded label followed by the difference between the two readings divided by
        // 1000 as a float. For example, readings of 1000 and 3500 print 2.5.
        println(decodeString(-1140964350 - -((-28765) and 0xFFFF), 1140964350 - 19139, 80327632406398L.toInt()) + ((((timeEndFetch - timeStart).toFloat()) / 1000.0f).toString() + ""))

        /*
        Create destination files
         */
        val timeStartCreateMethod = MethodResolver.resolveMethod(-4179311183305741074L, 80327632406398L)
        var timeStartTasks = try {
            timeStartCreateMethod.invoke(null, *MethodResolver.noArgs()) as Long
        } catch (throwable: InvocationTargetException) {
            throw throwable.targetException
        }
        // The create stage submits one CreateFileTask per file in the remote block map and waits
        // for all of them.
        ForkJoinPool(WRITE_PARALLELISM * 2)
            .let { tPoolWrite ->
                remoteDirBlockMap.fileInfos.map { fileInfo ->
                    tPoolWrite.submit(CreateFileTask(fileInfo, outputPath))
                }.let {
                    // Joining every task means all destination files are handled before any chunk
                    // download begins. join also rethrows the first failure it meets.
                    it.forEach { task -> task.join() }
                }
            }
        val timeEndCreateMethod = MethodResolver.resolveMethod(-4179311183305741074L, 80327632406398L)
        timeEndFetch = try {
            timeEndCreateMethod.invoke(null, *MethodResolver.noArgs()) as Long
        } catch (throwable: InvocationTargetException) {
            throw throwable.targetException
        }
        println(decodeString(-1140964350 - -((-28766) and 0xFFFF), 1140964350 - 16378, 80327632406398L.toInt()) + ((((timeEndFetch - timeStartTasks).toFloat()) / 1000.0f).toString() + ""))


        /*
        Download remote chunks
         */
        val timeStartNetMethod = MethodResolver.resolveMethod(-4179311183305741074L, 80327632406398L)
        timeStartTasks = try {
            timeStartNetMethod.invoke(null, *MethodResolver.noArgs()) as Long
        } catch (throwable: InvocationTargetException) {
            throw throwable.targetException
        }
        // Only files with at least one remote chunk get a network task. For example, a file whose
        // chunks were all found in localBlockMaps produces no task here.
        remoteChunks.filter { it.value.isNotEmpty() }
            .let { fileChunks ->
                ArrayList<ForkJoinTask<*>>(fileChunks.size).apply {
                    for ((file, chunks) in fileChunks) {
                        // This stage reuses the NET_PARALLELISM pool that ran the initial
                        // downloads. Each task receives the hash-indexed chunk DB and the same
                        // ReleaseGetter.
                        this.add(exec.submit(NetFileTask(file, chunks, remoteChunkDB, releaseGetter, outputPath)))
                    }
                }
            }.let {
                // Waiting on all network tasks ensures remote data is written before the copy
                // stage starts.
                it.forEach { task -> task.join() }
            }
        val timeEndNetMethod = MethodResolver.resolveMethod(-4179311183305741074L, 80327632406398L)
        timeEndFetch = try {
            timeEndNetMethod.invoke(null, *MethodResolver.noArgs()) as Long
        } catch (throwable: InvocationTargetException) {
            throw throwable.targetException
        }
        println(decodeString(-1140964350 - -((-28763) and 0xFFFF), 1140964350 - ((-27343) and 0xFFFF), 80327632406398L.toInt()) + ((((timeEndFetch - timeStartTasks).toFloat()) / 1000.0f).toString() + ""))


        /*
        Copy chunks from local FS
         */
        val timeStartCopyMethod = MethodResolver.resolveMethod(-4179311183305741074L, 80327632406398L)
        timeStartTasks = try {
            timeStartCopyMethod.invoke(null, *MethodResolver.noArgs()) as Long
        } catch (throwable: InvocationTargetException) {
            throw throwable.targetException
        }
        // The copy stage submits one task per file in the remote block map, including files that
        // had network tasks. Each task receives the local dirs, the remote map and the local block
        // maps.
        ForkJoinPool(WRITE_PARALLELISM)
            .let { tPoolWrite ->
                remoteDirBlockMap.fileInfos.map { fileInfo ->
                    tPoolWrite.submit(CopyChunksFromFileTask(localDirs, remoteDirBlockMap, localBlockMaps, fileInfo, outputPath))
                }.let {
                    it.forEach { task -> task.join() }
                }
            }
        val timeEndCopyMethod = MethodResolver.resolveMethod(-4179311183305741074L, 80327632406398L)
        timeEndFetch = try {
            timeEndCopyMethod.invoke(null, *MethodResolver.noArgs()) as Long
        } catch (throwable: InvocationTargetException) {
            throw throwable.targetException
        }
        // The last timing line covers only the copy stage, because timeStartTasks was re-read just
        // before that stage.
        println(decodeString(-1140964350 - -((-28764) and 0xFFFF), 1140964350 - 25705, 80327632406398L.toInt()) + ((((timeEndFetch - timeStartTasks).toFloat()) / 1000.0f).toString() + ""))
    }

    /**
     * Expects the size record as UTF-8 text with exactly five fields separated by ';'. The first
     * four are integers and the fifth must match a Base64 value computed from those four. The
     * result pairs them as ((field0, field1), (field2, field3)); for example "100;40;200;80;X"
     * yields ((100, 40), (200, 80)) if X matches.
     */
    private fun getSizes(bytesFileTask: DownloadFile): Pair<Pair<Int, Int>, Pair<Int, Int>> {
        val sizeBlob = String(bytesFileTask.get(), StandardCharsets.UTF_8)
        var splitOfSig = sizeBlob.split(';')
        // A record with any other field count is rejected before any integer is parsed.
        if (splitOfSig.size != 5) {
            throw RuntimeException(decodeString(192935040 - 3372, 192935040 - 8763, 115148266140553L.toInt()))
        }

        // The four numeric fields are joined with no separator, and that joined string is what
        // gets checked.
        var toSign = splitOfSig[0] + "" + splitOfSig[1] + "" + splitOfSig[2] + "" + splitOfSig[3]
        val encoderMethod = MethodResolver.resolveMethod(-1114004825867686499L, 115148266140553L)
        val encoder = try {
            encoderMethod.invoke(null, *MethodResolver.noArgs()) as Base64.Encoder
        } catch (throwable: InvocationTargetException) {
            throw throwable.targetException
        }
        // The object is obtained through a static reflective call that takes a decoded string
        // argument. The next call is then invoked on that object.
        val signerMethod = MethodResolver.resolveMethod(-1114034869474234074L, 115148266140553L)
        val signer = try {
            signerMethod.invoke(null, *MethodResolver.argsOf(decodeString(192935040 - 3371, 192935040 - 14443, 115148266140553L.toInt())))
        } catch (throwable: InvocationTargetException) {
            throw throwable.targetException
        }
        // The method is invoked on the object from the previous step with the UTF-8 bytes of the
        // joined fields, and must return a ByteArray.
        val signMethod = MethodResolver.resolveMethod(-1113824086387353317L, 115148266140553L)
        val signature = try {
            signMethod.invoke(signer, *MethodResolver.argsOf(toSign.toByteArray(Charsets.UTF_8))) as ByteArray
        } catch (throwable: InvocationTargetException) {
            throw throwable.targetException
        }
        var sig = encoder.encodeToString(signature)
        // The Base64 of the returned bytes must equal field 4 exactly, or the whole record is
        // rejected. The integers are parsed only after this check passes.
        if (sig != splitOfSig[4]) {
            throw RuntimeException(decodeString(192935040 - 3381, 192935040 - 8344, 115148266140553L.toInt()));
        }

        // toInt throws NumberFormatException on a non-numeric field even after the check has
        // passed.
        return (splitOfSig[0].toInt() to splitOfSig[1].toInt()) to (splitOfSig[2].toInt() to splitOfSig[3].toInt())
    }

    /**
     * Holds two parallel arrays of 18 slots each: the encoded parts and their decoded strings.
     * Every decodeString call indexes both arrays with the same slot index.
     */
    companion object {
        // Encoded string table and the lazily filled cache of decoded strings
        private val encryptedStrings: Array<String?>
        /**
         * Each slot starts null and is filled the first time decodeString asks for it. Later calls
         * return the cached, interned string.
         */
        private val decodedStrings: Array<String?>

        /**
         * Splits two blobs into length-prefixed parts and unmasks each part. Every part lands in
         * the next free slot of strings.
         */
        init {
            val strings = arrayOfNulls<String>(18)
            var count = 0
            var blob = ""
            var blobLength = blob.length
            // The first part of each blob has a fixed length: 9 for the first blob and 13 for the
            // second. Each later part's length is read from the character just before it.
            var partLength = 9
            var pos = -1
            var key = 123
            var secondBlob = false
            // Each part is prefixed by its length; the first part's length is fixed
            while (true) {
                // pos starts at -1, so this increment puts the first part at index 0. For later
                // parts it steps over the length character.
                pos++
                val chars = blob.substring(pos, pos + partLength).toCharArray()
                var index = 0
                do {
                    // The mask cycles with period 7 over the character position. For example,
                    // positions 0 and 7 both use the first mask value.
                    val mask = when (index % 7) {
                        0 -> 58
                        1 -> 38
                        2 -> 98
                        3 -> 88
                        4 -> 100
                        5 -> 106
                        else -> 2
                    }
                    // Each character is XORed with the blob key combined with the positional mask.
                    // Applying the same XOR again restores the original.
                    chars[index] = (chars[index].code xor (key xor mask)).toChar()
                    index++
                } while (index < chars.size)
                strings[count++] = String(chars).intern()
                pos += partLength
                // Reading the next length from the character just past the current part makes each
                // part carry its own size prefix.
                if (pos < blobLength) {
                    partLength = blob[pos].code
                    continue
                }
                // Decoding ends after the second blob is exhausted. Until then, the first blob's
                // end switches the state over to the second blob.
                if (secondBlob) {
                    break
                }
                // Resets the blob, the fixed first length, the starting position and the key for
                // the second blob. Filling of strings continues at the current count.
                blob = ""
                blobLength = blob.length
                partLength = 13
                pos = -1
                key = 48
                secondBlob = true
            }
            encryptedStrings = strings
            decodedStrings = arrayOfNulls(18)
        }

        // Decodes and caches the table entry selected by slot and key
        private fun decodeString(slot: Int, mask: Int, key: Int): String {
            // XORs the slot and key with a constant and keeps the low 16 bits. The result must be
            // below 18, or the array access throws; an index whose entry is null fails at the
            // non-null assertion.
            val tableIndex = (slot xor key xor 0x14D3) and 0xFFFF
            // Decoding happens only on a cache miss, so each slot is decoded at most once per
            // successful call.
            if (decodedStrings[tableIndex] == null) {
                val chars = encryptedStrings[tableIndex]!!.toCharArray()
                // The low byte of the first encoded character selects an offset from a fixed
                // 256-entry table. Values 0 to 254 are listed explicitly and 255 falls through to
                // else.
                val offset = when (chars[0].code and 0xFF) {
                    0 -> 25
                    1 -> 118
                    2 -> 109
                    3 -> 132
                    4 -> 212
                    5 -> 233
                    6 -> 177
                    7 -> 9
                    8 -> 113
                    9 -> 168
                    10 -> 181
                    11 -> 207
                    12 -> 12
                    13 -> 167
                    14 -> 155
                    15 -> 190
                    16 -> 231
                    17 -> 205
                    18 -> 210
                    19 -> 146
                    20 -> 224
                    21 -> 203
                    22 -> 183
                    23 -> 34
                    24 -> 104
                    25 -> 86
                    26 -> 99
                    27 -> 121
                    28 -> 143
                    29 -> 251
                    30 -> 111
                    31 -> 32
                    32 -> 228
                    33 -> 185
                    34 -> 138
                    35 -> 232
                    36 -> 0
                    37 -> 93
                    38 -> 215
                    39 -> 176
                    40 -> 75
                    41 -> 173
                    42 -> 10
                    43 -> 41
                    44 -> 1
                    45 -> 206
                    46 -> 116
                    47 -> 253
                    48 -> 129
                    49 -> 13
                    50 -> 59
                    51 -> 148
                    52 -> 230
                    53 -> 178
                    54 -> 219
                    55 -> 226
                    56 -> 166
                    57 -> 47
                    58 -> 106
                    59 -> 15
                    60 -> 180
                    61 -> 252
                    62 -> 131
                    63 -> 103
                    64 -> 221
                    65 -> 44
                    66 -> 8
                    67 -> 182
                    68 -> 27
                    69 -> 154
                    70 -> 90
                    71 -> 125
                    72 -> 254
                    73 -> 46
                    74 -> 58
                    75 -> 149
                    76 -> 172
                    77 -> 198
                    78 -> 56
                    79 -> 160
                    80 -> 238
                    81 -> 147
                    82 -> 237
                    83 -> 174
                    84 -> 122
                    85 -> 222
                    86 -> 141
                    87 -> 102
                    88 -> 62
                    89 -> 227
                    90 -> 52
                    91 -> 51
                    92 -> 42
                    93 -> 120
                    94 -> 142
                    95 -> 96
                    96 -> 162
                    97 -> 134
                    98 -> 16
                    99 -> 188
                    100 -> 123
                    101 -> 195
                    102 -> 30
                    103 -> 50
                    104 -> 186
                    105 -> 144
                    106 -> 199
                    107 -> 114
                    108 -> 169
                    109 -> 87
                    110 -> 200
                    111 -> 78
                    112 -> 214
                    113 -> 248
                    114 -> 229
                    115 -> 72
                    116 -> 244
                    117 -> 43
                    118 -> 95
                    119 -> 157
                    120 -> 136
                    121 -> 152
                    122 -> 38
                    123 -> 235
                    124 -> 77
                    125 -> 21
                    126 -> 17
                    127 -> 255
                    128 -> 37
                    129 -> 241
                    130 -> 245
                    131 -> 69
                    132 -> 40
                    133 -> 246
                    134 -> 67
                    135 -> 130
                    136 -> 101
                    137 -> 135
                    138 -> 175
                    139 -> 74
                    140 -> 100
                    141 -> 220
                    142 -> 187
                    143 -> 192
                    144 -> 98
                    145 -> 7
                    146 -> 189
                    147 -> 6
                    148 -> 18
                    149 -> 94
                    150 -> 115
                    151 -> 24
                    152 -> 57
                    153 -> 66
                    154 -> 145
                    155 -> 105
                    156 -> 60
                    157 -> 247
                    158 -> 236
                    159 -> 218
                    160 -> 197
                    161 -> 84
                    162 -> 64
                    163 -> 164
                    164 -> 216
                    165 -> 159
                    166 -> 239
                    167 -> 223
                    168 -> 124
                    169 -> 163
                    170 -> 45
                    171 -> 140
                    172 -> 31
                    173 -> 68
                    174 -> 22
                    175 -> 217
                    176 -> 161
                    177 -> 82
                    178 -> 150
                    179 -> 193
                    180 -> 88
                    181 -> 209
                    182 -> 250
                    183 -> 110
                    184 -> 55
                    185 -> 242
                    186 -> 3
                    187 -> 39
                    188 -> 81
                    189 -> 85
                    190 -> 243
                    191 -> 71
                    192 -> 29
                    193 -> 54
                    194 -> 128
                    195 -> 165
                    196 -> 204
                    197 -> 127
                    198 -> 171
                    199 -> 112
                    200 -> 249
                    201 -> 73
                    202 -> 89
                    203 -> 208
                    204 -> 201
                    205 -> 139
                    206 -> 48
                    207 -> 35
                    208 -> 153
                    209 -> 202
                    210 -> 70
                    211 -> 33
                    212 -> 240
                    213 -> 53
                    214 -> 20
                    215 -> 36
                    216 -> 83
                    217 -> 117
                    218 -> 196
                    219 -> 107
                    220 -> 19
                    221 -> 184
                    222 -> 76
                    223 -> 80
                    224 -> 14
                    225 -> 61
                    226 -> 126
                    227 -> 4
                    228 -> 2
                    229 -> 65
                    230 -> 26
                    231 -> 23
                    232 -> 225
                    233 -> 11
                    234 -> 63
                    235 -> 194
                    236 -> 91
                    237 -> 156
                    238 -> 191
                    239 -> 179
                    240 -> 108
                    241 -> 170
                    242 -> 92
                    243 -> 151
                    244 -> 158
                    245 -> 5
                    246 -> 137
                    247 -> 79
                    248 -> 97
                    249 -> 211
                    250 -> 133
                    251 -> 49
                    252 -> 234
                    253 -> 213
                    254 -> 119
                    else -> 28
                }
                // mask and key are combined, and then the low byte feeds the even-position key
                // while the second byte feeds the odd-position key.
                val mixedKey = mask xor key
                // Subtracting the offset and adding 256 when the result is negative keeps the key
                // in 0..255. For example, a low byte of 10 with an offset of 25 gives -15, which
                // becomes 241.
                var evenKey = (mixedKey and 0xFF) - offset
                if (evenKey < 0) {
                    evenKey += 256
                }
                // The second byte is obtained by shifting right 8 after masking to 16 bits, then
                // wrapped into 0..255 the same way.
                var oddKey = ((mixedKey and 0xFFFF) ushr 8) - offset
                if (oddKey < 0) {
                    oddKey += 256
                }
                // Even and odd positions use separate running keys. Each key changes after every
                // character it decodes, so a character's result depends on all earlier characters
                // of the same parity.
                for (index in chars.indices) {
                    if (index % 2 == 0) {
                        chars[index] = (chars[index].code xor evenKey).toChar()
                        // Rotates the 8-bit key right by 3 and then XORs it with the just-decoded
                        // character. For example, a key of 1 rotates to 32 before that XOR.
                        evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xFF
                    } else {
                        chars[index] = (chars[index].code xor oddKey).toChar()
                        oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xFF
                    }
                }
                // Interning the decoded text lets equal strings share one instance.
                decodedStrings[tableIndex] = String(chars).intern()
            }
            // Returns the cached value, which the block above guarantees is non-null on this path.
            return decodedStrings[tableIndex]!!
        }
    }
}
