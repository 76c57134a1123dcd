/*
 * Provides quick documentation for a frontend editor position by asking the host, over the
 * protocol model, to start a documentation session for an editor and offset. The session is
 * requested lazily on the IO dispatcher under a lifetime that is either passed in or taken once
 * from the provider. Documentation is built from the session's element info: description HTML,
 * then highlighted HTML. Link resolution fetches new element info inside the same session and
 * wraps it in a new target that shares the lifetime and session. A companion keeps string tables
 * that are unpacked at class load and decoded on first use for the presentation title.
 */
package com.jetbrains.thinclient.quickDoc

import com.intellij.model.Pointer
import com.intellij.platform.backend.documentation.DocumentationResult
import com.intellij.platform.backend.documentation.DocumentationTarget
import com.intellij.platform.backend.documentation.LinkResolveResult
import com.intellij.platform.backend.presentation.TargetPresentation
import com.jetbrains.rd.ide.model.QuickDocElementInfo
import com.jetbrains.rd.ide.model.QuickDocSession
import com.jetbrains.rd.ide.model.SessionRequest
import com.jetbrains.rd.ide.model.TextControlId
import com.jetbrains.rd.ide.model.quickDocHostModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rdclient.client.frontendProjectSession
import com.jetbrains.rdclient.client.protocolModel
import com.jetbrains.rdclient.ui.RichTextHtmlUtils
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Targets built by resolveLink carry a lifetime, a session and element info, so they skip the host
 * round-trip. Targets built without them start their own session on the first request.
 */
@Suppress("UnstableApiUsage")
class ThinClientDocumentationTarget(private val provider: ThinClientEditorDocumentationTargetProvider,
                                    private val editorId: TextControlId,
                                    private val offset: Int,
                                    private val initialLifetime: Lifetime? = null,
                                    private val initialSession: QuickDocSession? = null,
                                    private val initialElementInfo: QuickDocElementInfo? = null) : DocumentationTarget, Pointer<ThinClientDocumentationTarget> {

  private val scope = CoroutineScope(Dispatchers.IO)
  private val newLifetime : Lifetime by lazy {
      provider.getNextLifetime()
  }

  /**
   * The coroutine is LAZY, so nothing is sent until the first await. Later awaits get the same
   * cached result. The lifetime getter is read when the coroutine runs, not when the object is
   * built.
   */
  private val quickDocSessionAsync : Deferred<QuickDocSession?> = scope.async(start=CoroutineStart.LAZY) {
    val sessionRequest = SessionRequest(editorId, offset)
    val result: QuickDocSession? = provider.project.frontendProjectSession.protocolModel.quickDocHostModel.startQuickDocSession.startSuspending(lifetime, sessionRequest)
    result
  }

  /**
   * The target is its own pointer. Restoring it keeps the same deferred session and lifetime, so
   * no second session is requested.
   */
  override fun createPointer(): ThinClientDocumentationTarget {
    return this
  }

  override fun dereference(): ThinClientDocumentationTarget {
    return this
  }

  /**
   * Uses the injected lifetime when one exists. Otherwise it uses the provider's next lifetime,
   * which the lazy delegate fetches only once per target.
   */
  val lifetime: Lifetime get() = initialLifetime ?: newLifetime

  private suspend fun tryGetOrCreateQuickDocSession() : QuickDocSession? {
    // A terminated lifetime yields null before any request is sent, and callers treat that null as
    // "no documentation".
    if (lifetime.isNotAlive) {
      return null
    }
    // A supplied session takes precedence. Otherwise concurrent callers all await the same
    // Deferred and share one host request.
    return initialSession ?: quickDocSessionAsync.await()
  }

  private suspend fun tryGetOrCreateQuickDocElementInfo() : QuickDocElementInfo? {
    if (initialElementInfo != null) {
        return initialElementInfo
    }

    // Without preset info, the session's initialInfo is used, and it may itself be null.
    val quickDocSession = tryGetOrCreateQuickDocSession()
    return quickDocSession?.initialInfo
  }

  override fun computePresentation(): TargetPresentation {
    // The title comes from a bundle key that decodeString produces from the three packed
    // arguments.
    return TargetPresentation.builder(PlatformFrontendSplitBundle.message(decodeString(-413525850 - -31874, -413468400, 7349102534320L.toInt()))).presentation()
  }

  override fun computeDocumentation(): DocumentationResult {
    return DocumentationResult.asyncDocumentation {
        // Any null along the chain, whether info, description or highlighted HTML, ends the async
        // block with null rather than an error.
        val info = tryGetOrCreateQuickDocElementInfo() ?: return@asyncDocumentation null
        val descriptionHtml = info.descriptionHtml ?: return@asyncDocumentation null
        val documentationHtml = RichTextHtmlUtils.highlightAttributedParts(descriptionHtml) ?: return@asyncDocumentation null
        DocumentationResult.documentation(documentationHtml)
    }
  }

  suspend fun resolveLink(url: String): LinkResolveResult? {
    val quickDocSession = tryGetOrCreateQuickDocSession() ?: return null
    // The link is resolved inside the existing session under the same lifetime. If the result is
    // null, the new target falls back to the session's initialInfo.
    val foundQuickDocElementInfo = quickDocSession.fetchInfoByLink.startSuspending(lifetime, url)
    // Reuses the editor, offset, lifetime and session, so following a link never opens a new
    // session.
    val documentationTarget = ThinClientDocumentationTarget(provider, editorId, offset, lifetime, quickDocSession, foundQuickDocElementInfo)
    return LinkResolveResult.resolvedTarget(documentationTarget)
  }

  companion object {
    /**
     * Six slots, filled by the init block and indexed by decodeString.
     */
    private val encodedStrings: Array<String?>
    /**
     * A cache parallel to encodedStrings. A slot stays null until decodeString first fills it.
     */
    private val decodedStrings: Array<String?>

    // Splits the two packed blobs into length-prefixed segments and unmasks each one
    init {
      val strings = arrayOfNulls<String>(6)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first part starts with segment length 8 and key 127. The second part uses 17 and 106.
      var segmentLength = 8
      var key = 127
      var inSecondPart = false
      // Starting at -1 means the increment at the top of the loop gives 0 for the first segment.
      // Later, the same increment skips over the length character.
      var position = -1
      while (true) {
        position++
        strings[count++] = unmask(data.substring(position, position + segmentLength), key)
        // Trace: the first segment covers 0..7 and position becomes 8. If data is longer, the
        // character at 8 gives the next length, the loop moves to 9, and the next segment starts
        // there.
        position += segmentLength
        if (position < dataLength) {
          segmentLength = data[position].code
          continue
        }
        // The loop stops only after the second part has also run out of data.
        if (inSecondPart) {
          break
        }
        data = ""
        dataLength = data.length
        segmentLength = 17
        key = 106
        inSecondPart = true
        position = -1
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(6)
    }

    /**
     * Reverses a per-position XOR. The mask depends on the index modulo 7, so it repeats every
     * seven characters.
     */
    private fun unmask(segment: String, key: Int): String {
      val chars = segment.toCharArray()
      for (index in chars.indices) {
        val shift = when (index % 7) {
          0 -> 7
          1 -> 46
          2 -> 79
          3 -> 64
          4 -> 125
          5 -> 88
          else -> 127
        }
        // Example: at index 9, 9 % 7 = 2 gives a shift of 79, so with key 127 the character is
        // XORed with 127 xor 79 = 48.
        chars[index] = (chars[index].code xor (key xor shift)).toChar()
      }
      // Interning makes equal decoded texts share one String instance.
      return String(chars).intern()
    }

    // Decodes a packed string on first use and caches it
    private fun decodeString(selector: Int, seed: Int, mask: Int): String {
      // Only the low 16 bits are used. The result must fall within 0..5, or the array access
      // throws.
      val index = (selector xor mask xor 0xffffcb9b.toInt()) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The first character's low byte selects a start value that offsets both running keys.
      val start = firstCharShift(chars[0].code and 0xff)
      // The low byte of the combined value seeds the even-position key, and the next byte seeds
      // the odd-position key.
      val combined = seed xor mask
      var evenKey = (combined and 0xff) - start
      // Wraps into 0..255. For example, a low byte of 10 with a start of 30 gives -20, which
      // becomes 236.
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((combined and 0xffff) ushr 8) - start
      if (oddKey < 0) {
        oddKey += 256
      }
      // Even and odd positions each carry their own running key, so each character depends on
      // earlier decoded characters of the same parity.
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The shift-and-or is an 8-bit rotate right by 3 before the decoded character is mixed
          // in. For example, a key of 1 becomes 32 xor that character.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Caching means each index is decoded at most once per class load, at least when calls don't
      // race.
      decodedStrings[index] = decoded
      return decoded
    }

    /**
     * Maps each low byte from 0 to 254 to a fixed start value. Any other input falls to the
     * default of 100.
     */
    private fun firstCharShift(value: Int): Int {
      return when (value) {
        0 -> 103
        1 -> 0
        2 -> 119
        3 -> 45
        4 -> 136
        5 -> 134
        6 -> 214
        7 -> 250
        8 -> 157
        9 -> 99
        10 -> 183
        11 -> 122
        12 -> 117
        13 -> 29
        14 -> 221
        15 -> 252
        16 -> 150
        17 -> 36
        18 -> 173
        19 -> 241
        20 -> 178
        21 -> 23
        22 -> 197
        23 -> 245
        24 -> 96
        25 -> 113
        26 -> 42
        27 -> 10
        28 -> 52
        29 -> 118
        30 -> 156
        31 -> 142
        32 -> 69
        33 -> 9
        34 -> 137
        35 -> 123
        36 -> 223
        37 -> 163
        38 -> 243
        39 -> 82
        40 -> 68
        41 -> 135
        42 -> 102
        43 -> 217
        44 -> 116
        45 -> 14
        46 -> 219
        47 -> 237
        48 -> 104
        49 -> 40
        50 -> 110
        51 -> 4
        52 -> 195
        53 -> 153
        54 -> 126
        55 -> 229
        56 -> 240
        57 -> 84
        58 -> 80
        59 -> 26
        60 -> 133
        61 -> 64
        62 -> 24
        63 -> 180
        64 -> 170
        65 -> 111
        66 -> 16
        67 -> 132
        68 -> 115
        69 -> 5
        70 -> 30
        71 -> 63
        72 -> 251
        73 -> 226
        74 -> 187
        75 -> 139
        76 -> 15
        77 -> 228
        78 -> 172
        79 -> 146
        80 -> 31
        81 -> 86
        82 -> 225
        83 -> 174
        84 -> 128
        85 -> 124
        86 -> 148
        87 -> 3
        88 -> 58
        89 -> 208
        90 -> 238
        91 -> 19
        92 -> 120
        93 -> 154
        94 -> 199
        95 -> 48
        96 -> 149
        97 -> 112
        98 -> 188
        99 -> 234
        100 -> 155
        101 -> 76
        102 -> 121
        103 -> 213
        104 -> 43
        105 -> 20
        106 -> 47
        107 -> 143
        108 -> 216
        109 -> 177
        110 -> 78
        111 -> 233
        112 -> 210
        113 -> 247
        114 -> 218
        115 -> 12
        116 -> 182
        117 -> 94
        118 -> 67
        119 -> 206
        120 -> 6
        121 -> 53
        122 -> 209
        123 -> 186
        124 -> 83
        125 -> 191
        126 -> 74
        127 -> 125
        128 -> 51
        129 -> 77
        130 -> 141
        131 -> 7
        132 -> 92
        133 -> 101
        134 -> 55
        135 -> 192
        136 -> 255
        137 -> 107
        138 -> 236
        139 -> 239
        140 -> 165
        141 -> 145
        142 -> 41
        143 -> 73
        144 -> 246
        145 -> 175
        146 -> 54
        147 -> 21
        148 -> 130
        149 -> 185
        150 -> 248
        151 -> 158
        152 -> 38
        153 -> 61
        154 -> 230
        155 -> 17
        156 -> 202
        157 -> 2
        158 -> 87
        159 -> 27
        160 -> 179
        161 -> 167
        162 -> 127
        163 -> 91
        164 -> 196
        165 -> 33
        166 -> 212
        167 -> 37
        168 -> 242
        169 -> 62
        170 -> 85
        171 -> 151
        172 -> 207
        173 -> 75
        174 -> 254
        175 -> 198
        176 -> 131
        177 -> 65
        178 -> 162
        179 -> 176
        180 -> 90
        181 -> 231
        182 -> 56
        183 -> 44
        184 -> 224
        185 -> 39
        186 -> 70
        187 -> 89
        188 -> 215
        189 -> 160
        190 -> 72
        191 -> 249
        192 -> 71
        193 -> 1
        194 -> 49
        195 -> 164
        196 -> 28
        197 -> 81
        198 -> 194
        199 -> 220
        200 -> 253
        201 -> 138
        202 -> 244
        203 -> 98
        204 -> 32
        205 -> 66
        206 -> 169
        207 -> 205
        208 -> 166
        209 -> 181
        210 -> 34
        211 -> 108
        212 -> 59
        213 -> 235
        214 -> 18
        215 -> 129
        216 -> 144
        217 -> 60
        218 -> 11
        219 -> 190
        220 -> 200
        221 -> 114
        222 -> 50
        223 -> 95
        224 -> 161
        225 -> 22
        226 -> 13
        227 -> 88
        228 -> 97
        229 -> 211
        230 -> 93
        231 -> 201
        232 -> 203
        233 -> 105
        234 -> 35
        235 -> 152
        236 -> 189
        237 -> 171
        238 -> 46
        239 -> 106
        240 -> 25
        241 -> 147
        242 -> 168
        243 -> 227
        244 -> 222
        245 -> 232
        246 -> 109
        247 -> 57
        248 -> 79
        249 -> 204
        250 -> 193
        251 -> 8
        252 -> 159
        253 -> 140
        254 -> 184
        else -> 100
      }
    }
  }
}
