/*
 * Routes an external command-line request to an IDE dialog or action by comparing the requested
 * dialog name with strings decoded at runtime. run() tries the names in order and either opens the
 * full settings dialog or the plugin configurable for the default project, has the
 * ShowDialogStarter invoke a named action, or shows an error dialog and returns a failing
 * CliResult. The companion object holds two string tables. Its initializer fills encodedStrings
 * once when the class loads, and decodeString fills decodedStrings on first use and returns the
 * cached copy afterwards.
 */
package com.jetbrains.rdserver.unattendedHost

import com.intellij.CommonBundle
import com.intellij.ide.CliResult
import com.intellij.ide.actions.ShowSettingsUtilImpl
import com.intellij.ide.plugins.PluginManagerConfigurable
import com.intellij.openapi.components.ComponentManagerEx
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.ui.Messages
import com.intellij.util.application

/**
 * Holds the requested dialog name and the starter used to run actions; requestedDialog may be
 * null, and a null name falls through to the error branch because decodeString always returns a
 * non-null String.
 */
internal class ShowDialogStarterProcessExternalCommandLine2(
    private val requestedDialog: String?,
    private val starter: ShowDialogStarter) {

    /**
     * Compares requestedDialog with each decoded name in turn, and the first match wins. The three
     * action branches return OK as soon as invokeAction returns, so the action's own outcome never
     * reaches the result; any unmatched name, including null, ends in showError.
     */
    suspend fun run(): CliResult {
        when (requestedDialog) {
            decodeString(-1324560430, 1324549897, STRING_KEY) -> {
                return showSettingsDialog()
            }
            decodeString(-1324560429, 1324553114, STRING_KEY) -> {
                return editPlugins()
            }
            decodeString(-1324560432, -1324574406, STRING_KEY) -> {
                starter.invokeAction(decodeString(-1324560421, -1324548775, STRING_KEY))
                return CliResult.OK
            }
            decodeString(-1324560431, -1324575467, STRING_KEY) -> {
                starter.invokeAction(decodeString(-1324560424, -1324570898, STRING_KEY))
                return CliResult.OK
            }
            decodeString(-1324560426, -1324551416, STRING_KEY) -> {
                starter.invokeAction(decodeString(-1324560423, 1324580163, STRING_KEY))
                return CliResult.OK
            }
            else -> {
                return showError()
            }
        }
    }

    /**
     * Suspends until the ProjectManager service can be obtained, then uses its default project, so
     * every dialog here opens without any particular open project.
     */
    private suspend fun defaultProject(): Project {
        // the project manager is obtained asynchronously from the application's service container
        return (application as ComponentManagerEx).getServiceAsync(ProjectManager::class.java).defaultProject
    }

    private suspend fun showSettingsDialog(): CliResult {
        val defaultProject = defaultProject()
        // Passes every configurable group obtained for the default project as a vararg via the
        // spread operator; the call's return value is ignored, and OK is returned whatever the
        // user does in the dialog.
        ShowSettingsUtil.getInstance().showSettingsDialog(defaultProject,
                                                          *(ShowSettingsUtilImpl.Companion.getConfigurableGroups(
                                                              defaultProject,
                                                              true)))

        return CliResult.OK
    }

    private suspend fun editPlugins(): CliResult {
        val defaultProject = defaultProject()
        val configurable = PluginManagerConfigurable()
        // The finally block releases the configurable's UI resources even when editConfigurable
        // throws, so a failure does not leave them allocated; any exception still propagates to
        // the caller.
        try {
            ShowSettingsUtil.getInstance().editConfigurable(defaultProject, configurable)
        }
        finally {
            configurable.disposeUIResources()
        }
        return CliResult.OK
    }

    /**
     * Builds the message from a bundle key with the requested name as its argument, or a fallback
     * decoded string when the name is null. It shows the message in a modal error dialog and
     * reports the same text with exit code 1.
     */
    private fun showError(): CliResult {
        val message = CodeWithMeUnattendedHostBundle.message(
            decodeString(-1324560418, 1324563413, STRING_KEY),
            requestedDialog
            ?: decodeString(-1324560417, -1324576898, STRING_KEY))
        Messages.showErrorDialog(message,
                                 CommonBundle.message(
                                     decodeString(-1324560420, 1324564150, STRING_KEY)))
        return CliResult(1, message)
    }

    private companion object {
        /**
         * Long.toInt keeps only the low 32 bits of the literal; every decodeString call in this
         * class passes this value as its key.
         */
        private val STRING_KEY = 5348558833953L.toInt()

        /**
         * Both tables have 17 slots, and decodeString uses the same index for both; the
         * initializer must not produce more than 17 chunks, and any index of 17 or more throws.
         */
        private val encodedStrings: Array<String?> = arrayOfNulls(17)
        private val decodedStrings: Array<String?> = arrayOfNulls(17)

        // Splits the two packed literals into length-prefixed chunks and unmasks each chunk.
        init {
            // The initializer state is count, the next free slot; data, the literal being split;
            // key, the per-part XOR key; length, the size of the next chunk; position, the read
            // offset; and secondPart, which marks the switch to the second literal.
            var count = 0
            var data = ""
            var key = 119
            var length = 8
            var position = 0
            var secondPart = false
            while (true) {
                val chunk = data.substring(position, position + length).toCharArray()
                for (j in chunk.indices) {
                    // Each character is XORed with key XOR a mask chosen by j % 7, so the mask
                    // repeats every seven characters within a chunk. For example, j = 9 uses
                    // chunkMask(2).
                    chunk[j] = (chunk[j].code xor (key xor chunkMask(j % 7))).toChar()
                }
                // Stores the unmasked chunk in the next slot and advances count; intern makes
                // equal chunks share one String instance.
                encodedStrings[count++] = String(chunk).intern()
                position += length
                // The character right after a chunk is a length prefix: its char code becomes the
                // size of the following chunk, and position skips past it.
                if (position < data.length) {
                    length = data[position].code
                    position++
                }
                else if (!secondPart) {
                    data = ""
                    key = 103
                    length = 2
                    position = 0
                    secondPart = true
                }
                else {
                    break
                }
            }
        }

        /**
         * Supplies the cyclic mask for positions 0 to 6; because callers pass j % 7, only the
         * listed cases and the else for 6 are ever reached.
         */
        private fun chunkMask(index: Int): Int = when (index) {
            0 -> 35
            1 -> 35
            2 -> 26
            3 -> 116
            4 -> 31
            5 -> 9
            else -> 26
        }

        // Lazily decodes and caches the string selected by the given arguments.
        private fun decodeString(selector: Int, seed: Int, key: Int): String {
            // The slot index is selector XOR key XOR a fixed constant, cut to its low 16 bits. The
            // same selector therefore always reaches the same slot as long as STRING_KEY does not
            // change.
            val index = (selector xor key xor 0xffffc6f3.toInt()) and 0xffff
            // On a cache hit the decoded string is returned at once, so the decoding work runs
            // once per slot, except when two threads both miss at the same time.
            decodedStrings[index]?.let { return it }
            // The !! throws if the initializer never filled this slot.
            val chars = encodedStrings[index]!!.toCharArray()
            // The first character's low byte is passed through the substitution table to get a
            // shift, which is subtracted from both starting keys.
            val shift = substitution(chars[0].code and 0xff)
            val mixed = seed xor key
            // The low byte of seed XOR key is the starting key for even positions, and the next
            // byte is the starting key for odd positions. Adding 256 wraps a negative difference
            // back into 0 to 255; for example, a byte of 10 with a shift of 20 gives -10 and then
            // 246.
            var evenKey = (mixed and 0xff) - shift
            if (evenKey < 0) {
                evenKey += 256
            }
            var oddKey = ((mixed and 0xffff) ushr 8) - shift
            if (oddKey < 0) {
                oddKey += 256
            }
            // Even and odd positions use separate running keys. After each character is decoded,
            // its key is rotated right by 3 within 8 bits and XORed with the decoded character.
            // For example, a key of 1 rotates to 32, so every later key depends on the output
            // before it.
            for (i in chars.indices) {
                if (i % 2 == 0) {
                    chars[i] = (chars[i].code xor evenKey).toChar()
                    evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
                }
                else {
                    chars[i] = (chars[i].code xor oddKey).toChar()
                    oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
                }
            }
            // Interns the result and stores it, so later calls for this slot return the same
            // instance.
            val result = String(chars).intern()
            decodedStrings[index] = result
            return result
        }

        /**
         * Maps each byte value 0 to 254 to a fixed replacement, and the else case covers 255.
         * Because the argument is masked with 0xff, no other input occurs.
         */
        private fun substitution(value: Int): Int = when (value) {
            0 -> 21
            1 -> 254
            2 -> 168
            3 -> 107
            4 -> 182
            5 -> 145
            6 -> 214
            7 -> 93
            8 -> 156
            9 -> 113
            10 -> 235
            11 -> 210
            12 -> 112
            13 -> 79
            14 -> 205
            15 -> 216
            16 -> 160
            17 -> 89
            18 -> 115
            19 -> 87
            20 -> 39
            21 -> 207
            22 -> 252
            23 -> 179
            24 -> 52
            25 -> 116
            26 -> 3
            27 -> 161
            28 -> 233
            29 -> 198
            30 -> 14
            31 -> 96
            32 -> 239
            33 -> 66
            34 -> 188
            35 -> 158
            36 -> 232
            37 -> 97
            38 -> 224
            39 -> 12
            40 -> 195
            41 -> 211
            42 -> 154
            43 -> 54
            44 -> 33
            45 -> 123
            46 -> 75
            47 -> 26
            48 -> 170
            49 -> 117
            50 -> 157
            51 -> 171
            52 -> 61
            53 -> 4
            54 -> 250
            55 -> 15
            56 -> 144
            57 -> 90
            58 -> 201
            59 -> 47
            60 -> 91
            61 -> 255
            62 -> 206
            63 -> 174
            64 -> 98
            65 -> 142
            66 -> 221
            67 -> 114
            68 -> 102
            69 -> 63
            70 -> 248
            71 -> 68
            72 -> 58
            73 -> 190
            74 -> 6
            75 -> 209
            76 -> 164
            77 -> 222
            78 -> 67
            79 -> 8
            80 -> 92
            81 -> 191
            82 -> 180
            83 -> 108
            84 -> 111
            85 -> 203
            86 -> 11
            87 -> 181
            88 -> 104
            89 -> 121
            90 -> 85
            91 -> 126
            92 -> 35
            93 -> 147
            94 -> 28
            95 -> 229
            96 -> 212
            97 -> 124
            98 -> 23
            99 -> 236
            100 -> 128
            101 -> 41
            102 -> 194
            103 -> 202
            104 -> 74
            105 -> 237
            106 -> 24
            107 -> 175
            108 -> 159
            109 -> 204
            110 -> 7
            111 -> 77
            112 -> 110
            113 -> 140
            114 -> 10
            115 -> 51
            116 -> 44
            117 -> 53
            118 -> 231
            119 -> 166
            120 -> 225
            121 -> 243
            122 -> 138
            123 -> 72
            124 -> 251
            125 -> 213
            126 -> 46
            127 -> 1
            128 -> 37
            129 -> 139
            130 -> 215
            131 -> 127
            132 -> 55
            133 -> 95
            134 -> 149
            135 -> 187
            136 -> 56
            137 -> 70
            138 -> 43
            139 -> 133
            140 -> 162
            141 -> 62
            142 -> 242
            143 -> 153
            144 -> 228
            145 -> 183
            146 -> 253
            147 -> 178
            148 -> 223
            149 -> 241
            150 -> 220
            151 -> 119
            152 -> 151
            153 -> 100
            154 -> 130
            155 -> 73
            156 -> 173
            157 -> 143
            158 -> 32
            159 -> 38
            160 -> 199
            161 -> 218
            162 -> 36
            163 -> 42
            164 -> 57
            165 -> 226
            166 -> 146
            167 -> 196
            168 -> 78
            169 -> 176
            170 -> 137
            171 -> 150
            172 -> 86
            173 -> 49
            174 -> 50
            175 -> 244
            176 -> 245
            177 -> 80
            178 -> 197
            179 -> 101
            180 -> 120
            181 -> 167
            182 -> 135
            183 -> 186
            184 -> 13
            185 -> 240
            186 -> 31
            187 -> 105
            188 -> 177
            189 -> 227
            190 -> 109
            191 -> 19
            192 -> 17
            193 -> 71
            194 -> 18
            195 -> 219
            196 -> 189
            197 -> 88
            198 -> 184
            199 -> 60
            200 -> 125
            201 -> 48
            202 -> 132
            203 -> 64
            204 -> 82
            205 -> 238
            206 -> 193
            207 -> 169
            208 -> 148
            209 -> 22
            210 -> 217
            211 -> 118
            212 -> 122
            213 -> 40
            214 -> 69
            215 -> 76
            216 -> 20
            217 -> 208
            218 -> 172
            219 -> 0
            220 -> 155
            221 -> 129
            222 -> 249
            223 -> 81
            224 -> 83
            225 -> 106
            226 -> 99
            227 -> 103
            228 -> 84
            229 -> 45
            230 -> 200
            231 -> 165
            232 -> 25
            233 -> 27
            234 -> 94
            235 -> 134
            236 -> 5
            237 -> 246
            238 -> 29
            239 -> 16
            240 -> 30
            241 -> 247
            242 -> 152
            243 -> 2
            244 -> 9
            245 -> 34
            246 -> 163
            247 -> 59
            248 -> 234
            249 -> 131
            250 -> 230
            251 -> 65
            252 -> 192
            253 -> 136
            254 -> 141
            else -> 185
        }
    }

}
