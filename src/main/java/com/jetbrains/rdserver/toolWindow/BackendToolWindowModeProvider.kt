/*
 * Decides how each tool window is shown to clients of a split backend, and keeps a small cache of
 * encoded strings that supply the tool window ids and keys it compares against.
 * getBackendToolWindowMode resolves a mode through a chain of sources, and getDefaultMode is the
 * last of them. That fallback branches on whether the application session is the controller. Every
 * id and registry key is produced by decryptString, which reads entries that the init block loads
 * into encryptedStrings, so those entries must be filled before any lookup runs.
 */
package com.jetbrains.rdserver.toolWindow

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.registry.Registry
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorEP
import com.intellij.ui.viewModel.extraction.ToolWindowExtractorMode
import com.intellij.ui.viewModel.extraction.ViewModelToolWindowFactory
import com.intellij.util.PlatformUtils
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.debugger.BackendDebuggerHost

object BackendToolWindowModeProvider {
  /**
   * Sources are tried in order, and the first non-null result wins: a mode forced through the
   * registry, a view-model extractor, a registered extractor extension, a
   * ViewModelToolWindowFactory (which yields PER_CLIENT), and finally the built-in defaults. A
   * null id is always DISABLE.
   */
  fun getBackendToolWindowMode(id: String?, session: ClientProjectSession): ToolWindowExtractorMode {
    val mode = when {
      id == null -> ToolWindowExtractorMode.DISABLE
      else -> getForcedMode(id)
              ?: findViewModelExtractor(id, session)?.mode
              ?: ToolWindowExtractorEP.EP_NAME.findFirstSafe { it.id == id }?.mode
              ?: findToolWindowFactory(id)?.let { if (it is ViewModelToolWindowFactory) ToolWindowExtractorMode.PER_CLIENT else null }
              ?: getDefaultMode(id, session)
    }

    // A controller session never receives a mode that reports itself as unsupported; such a mode
    // is replaced with DISABLE, and every other mode passes through unchanged.
    return when {
      session.isController && mode.isUnsupported -> ToolWindowExtractorMode.DISABLE
      else -> mode
    }
  }

  /**
   * The first matching branch wins. The first group of ids maps to a fixed mode regardless of
   * session. After that, the controller path and the client path each have their own table, with
   * extra conditions from registry flags or the debugger host. An unknown id resolves to
   * PROJECTOR_STEALING on the controller and to UNSUPPORTED elsewhere.
   */
  private fun getDefaultMode(id: String, session: ClientProjectSession): ToolWindowExtractorMode {
    val seed = 17089122735606L
    return when {
      decryptString(552197910 - 59752, 552066840 + 48832, seed.toInt()) == id -> ToolWindowExtractorMode.MIRROR
      decryptString(552197910 - 59753, 552066840 + 48102, seed.toInt()) == id -> ToolWindowExtractorMode.MIRROR
      decryptString(552197910 - 59754, 552066840 + 44296, seed.toInt()) == id -> ToolWindowExtractorMode.MIRROR
      decryptString(552197910 - 59755, -552066840 - 49100, seed.toInt()) == id -> ToolWindowExtractorMode.MIRROR
      decryptString(552197910 - 59756, -552066840 - 64743, seed.toInt()) == id -> ToolWindowExtractorMode.FALLBACK
      decryptString(552197910 - 59757, 552197910 - 62291, seed.toInt()) == id -> ToolWindowExtractorMode.DISABLE
      else -> {
        val appSession = session.appSession

        // This tests the application session rather than the project session passed in.
        if (appSession.isController) {
          when {
            // A registry flag switches this id between PROJECTOR_INSTANCING and PER_CLIENT.
            decryptString(552197910 - 59758, -552066840 - 57449, seed.toInt()) == id -> if (Registry.`is`(decryptString(552197910 - 59759, 552197910 - 64851, seed.toInt()))) ToolWindowExtractorMode.PROJECTOR_INSTANCING else ToolWindowExtractorMode.PER_CLIENT
            decryptString(552197910 - 59760, -552066840 - 54894, seed.toInt()) == id
                    && !Registry.`is`(decryptString(552197910 - 59761, 552197910 - 59093, seed.toInt())) -> ToolWindowExtractorMode.MIRROR
            // This id falls back only when the debugger host reports that its lux debugger is not
            // in use for this application session; otherwise evaluation moves on to later
            // branches.
            decryptString(552197910 - 59762, -552066840 - 45560, seed.toInt()) == id
                    && !BackendDebuggerHost.useLuxDebugger(appSession) -> ToolWindowExtractorMode.FALLBACK
            decryptString(552197910 - 59763, -552066840 - 65471, seed.toInt()) == id -> when {
              Registry.`is`(decryptString(552197910 - 59764, 552066840 + 49508, seed.toInt())) -> ToolWindowExtractorMode.PROJECTOR_INSTANCING
              else -> ToolWindowExtractorMode.FALLBACK
            }
            else -> ToolWindowExtractorMode.PROJECTOR_STEALING
          }
        } else when {
          // On the client path this id is mirrored only while its registry flag is on; otherwise
          // it falls through to the remaining checks and then to UNSUPPORTED.
          decryptString(552197910 - 59765, -552066840 - 53486, seed.toInt()) == id
                  && Registry.`is`(decryptString(552197910 - 59766, 552066840 + 55998, seed.toInt())) -> ToolWindowExtractorMode.MIRROR
          decryptString(552197910 - 59735, -552066840 - 55694, seed.toInt()) == id -> ToolWindowExtractorMode.MIRROR
          decryptString(552197910 - 59736, -552066840 - 62829, seed.toInt()) == id -> ToolWindowExtractorMode.PER_CLIENT
          decryptString(552197910 - 59737, 552197910 - 62830, seed.toInt()) == id -> ToolWindowExtractorMode.PER_CLIENT
          else -> ToolWindowExtractorMode.UNSUPPORTED
        }
      }
    }
  }

  /**
   * Returns true for exactly two decoded ids and false for everything else, including the empty
   * string.
   */
  fun isSafeToolWindow(id: String): Boolean {
    val seed = 35467436049178L
    return when {
      decryptString(403826670 + 47972, -403826670 - 39547, seed.toInt()) == id -> true
      decryptString(403826670 + 47977, -403826670 - 41415, seed.toInt()) == id -> true
      else -> false
    }
  }

  /**
   * Parses a registry override of the form id=MODE;id2=MODE, where mode names must match
   * ToolWindowExtractorMode constant names exactly. An empty value disables overrides.
   */
  private fun getForcedMode(id: String) : ToolWindowExtractorMode? {
    val seed = 44155405332164L
    val str = Registry.stringValue(decryptString(1153416000 + 21320, -1153416000 - 29302, seed.toInt()))

    if (str.isEmpty()) {
      return null
    }

    // id=MODE;id2=MODE
    str.split(';').forEach {
      // The limit of 2 keeps any later '=' inside the mode part. For example, "a=B=C" gives the
      // mode "B=C", which then fails valueOf.
      val pair = it.split('=', limit = 2)
      // A segment without '=' is skipped silently, as is the empty segment left by a trailing ';'.
      if (pair.size != 2) {
        return@forEach
      }

      // Trimming allows spaces around both names, so " a = MIRROR " matches id "a".
      val cls = pair[0].trim()
      val mode = pair[1].trim()

      if (id != cls) {
        return@forEach
      }

      // The first segment whose id matches and whose mode is valid is returned. With
      // "a=BAD;a=MIRROR", the first segment is logged and skipped, and MIRROR is returned.
      return try {
        ToolWindowExtractorMode.valueOf(mode)
      } catch (e: IllegalArgumentException) {
        Logger.getInstance(BackendToolWindowModeProvider::class.java).warn(e)
        // Inside the catch block, this jumps to the next segment instead of returning from the
        // function.
        return@forEach
      }
    }

    return null
  }

  /**
   * Chooses one of two bundle keys by platform, with CLion and AppCode sharing one, and returns
   * the localized message for that key.
   */
  fun getSupportedToolWindowsList(): String {
    val seed = 128716207773663L
    val cLion = PlatformUtils.isCLion() || PlatformUtils.isAppCode()
    val supportedList = when {
      cLion ->
        decryptString(-332917800 + 41913, -332917800 + 39651, seed.toInt())
      else ->
        decryptString(-332917800 + 41926, 332917800 - 42725, seed.toInt())
    }

    return SplitBackendBundle.message(supportedList)
  }

  /**
   * Both arrays are indexed by the same slot. The first holds encoded entries filled during init,
   * and the second caches each decoded result.
   */
  private val encryptedStrings = arrayOfNulls<String>(25)
  private val decryptedStrings = arrayOfNulls<String>(25)

  /**
   * The two calls fill consecutive slots, because the second starts at the count returned by the
   * first.
   */
  init {
    val count = unpackStrings("", 7, 97, 0)
    unpackStrings("", '1'.code, 100, count)
  }

  // Each packed entry is preceded by its length; the first entry's length is passed in
  private fun unpackStrings(packed: String, firstLength: Int, mask: Int, start: Int): Int {
    // Position begins at -1, so the first increment lands on index 0; no length character precedes
    // the first entry.
    var index = start
    var position = -1
    var length = firstLength
    while (true) {
      position++
      val chars = packed.substring(position, position + length).toCharArray()
      for (i in chars.indices) {
        // The per-character shift cycles through seven constants, so characters 0 and 7 use the
        // same one.
        val shift = when (i % 7) {
          0 -> 98
          1 -> 95
          2 -> 53
          3 -> 40
          4 -> 71
          5 -> 5
          else -> 41
        }
        chars[i] = (chars[i].code xor (mask xor shift)).toChar()
      }
      encryptedStrings[index++] = String(chars).intern()
      // After skipping the entry, position points at the next length character, which the loop's
      // increment steps past on the next pass.
      position += length
      if (position >= packed.length) {
        return index
      }
      length = packed[position].code
    }
  }

  // Decodes the entry selected by index and seed once, then serves it from the cache
  private fun decryptString(index: Int, key: Int, seed: Int): String {
    // The slot is derived by XOR-ing the index with the seed and a constant, then keeping the low
    // 16 bits. Any slot at or above 25 would fall outside both arrays.
    val slot = (index xor seed xor 0xffffe059.toInt()) and 0xffff
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded character selects an offset from a fixed 256-entry
      // permutation table.
      val offset = when (chars[0].code and 0xff) {
        0 -> 202; 1 -> 162; 2 -> 88; 3 -> 69; 4 -> 40; 5 -> 248; 6 -> 189; 7 -> 34
        8 -> 2; 9 -> 192; 10 -> 144; 11 -> 146; 12 -> 246; 13 -> 127; 14 -> 254; 15 -> 150
        16 -> 198; 17 -> 137; 18 -> 177; 19 -> 71; 20 -> 205; 21 -> 195; 22 -> 140; 23 -> 70
        24 -> 9; 25 -> 149; 26 -> 66; 27 -> 72; 28 -> 191; 29 -> 10; 30 -> 19; 31 -> 121
        32 -> 194; 33 -> 190; 34 -> 160; 35 -> 182; 36 -> 83; 37 -> 165; 38 -> 187; 39 -> 226
        40 -> 143; 41 -> 116; 42 -> 14; 43 -> 55; 44 -> 135; 45 -> 26; 46 -> 215; 47 -> 229
        48 -> 82; 49 -> 7; 50 -> 101; 51 -> 233; 52 -> 93; 53 -> 103; 54 -> 168; 55 -> 30
        56 -> 56; 57 -> 186; 58 -> 123; 59 -> 212; 60 -> 203; 61 -> 225; 62 -> 99; 63 -> 126
        64 -> 33; 65 -> 169; 66 -> 63; 67 -> 79; 68 -> 48; 69 -> 39; 70 -> 58; 71 -> 115
        72 -> 234; 73 -> 255; 74 -> 218; 75 -> 85; 76 -> 158; 77 -> 20; 78 -> 151; 79 -> 153
        80 -> 5; 81 -> 92; 82 -> 95; 83 -> 105; 84 -> 145; 85 -> 53; 86 -> 244; 87 -> 210
        88 -> 11; 89 -> 87; 90 -> 217; 91 -> 172; 92 -> 94; 93 -> 232; 94 -> 227; 95 -> 119
        96 -> 251; 97 -> 96; 98 -> 134; 99 -> 12; 100 -> 73; 101 -> 75; 102 -> 41; 103 -> 36
        104 -> 174; 105 -> 84; 106 -> 3; 107 -> 15; 108 -> 112; 109 -> 13; 110 -> 155; 111 -> 27
        112 -> 152; 113 -> 45; 114 -> 219; 115 -> 236; 116 -> 17; 117 -> 129; 118 -> 181; 119 -> 111
        120 -> 57; 121 -> 209; 122 -> 161; 123 -> 89; 124 -> 228; 125 -> 163; 126 -> 142; 127 -> 102
        128 -> 91; 129 -> 193; 130 -> 183; 131 -> 25; 132 -> 214; 133 -> 176; 134 -> 98; 135 -> 213
        136 -> 42; 137 -> 196; 138 -> 1; 139 -> 28; 140 -> 171; 141 -> 220; 142 -> 237; 143 -> 178
        144 -> 64; 145 -> 156; 146 -> 208; 147 -> 16; 148 -> 164; 149 -> 179; 150 -> 47; 151 -> 241
        152 -> 23; 153 -> 32; 154 -> 245; 155 -> 76; 156 -> 230; 157 -> 120; 158 -> 222; 159 -> 117
        160 -> 216; 161 -> 4; 162 -> 243; 163 -> 109; 164 -> 107; 165 -> 148; 166 -> 62; 167 -> 138
        168 -> 22; 169 -> 252; 170 -> 223; 171 -> 124; 172 -> 170; 173 -> 122; 174 -> 108; 175 -> 131
        176 -> 0; 177 -> 6; 178 -> 67; 179 -> 51; 180 -> 231; 181 -> 90; 182 -> 8; 183 -> 21
        184 -> 188; 185 -> 110; 186 -> 31; 187 -> 128; 188 -> 74; 189 -> 166; 190 -> 114; 191 -> 49
        192 -> 118; 193 -> 46; 194 -> 184; 195 -> 97; 196 -> 38; 197 -> 253; 198 -> 157; 199 -> 81
        200 -> 197; 201 -> 68; 202 -> 37; 203 -> 211; 204 -> 54; 205 -> 125; 206 -> 141; 207 -> 199
        208 -> 167; 209 -> 86; 210 -> 61; 211 -> 175; 212 -> 159; 213 -> 240; 214 -> 35; 215 -> 154
        216 -> 180; 217 -> 139; 218 -> 29; 219 -> 173; 220 -> 80; 221 -> 201; 222 -> 249; 223 -> 200
        224 -> 106; 225 -> 104; 226 -> 242; 227 -> 235; 228 -> 100; 229 -> 239; 230 -> 247; 231 -> 133
        232 -> 43; 233 -> 147; 234 -> 18; 235 -> 44; 236 -> 206; 237 -> 50; 238 -> 207; 239 -> 204
        240 -> 132; 241 -> 136; 242 -> 185; 243 -> 130; 244 -> 24; 245 -> 250; 246 -> 113; 247 -> 65
        248 -> 60; 249 -> 77; 250 -> 238; 251 -> 59; 252 -> 52; 253 -> 224; 254 -> 78
        else -> 221
      }
      val mixed = key xor seed
      // Even and odd positions use separate keys taken from the low and high bytes of key XOR
      // seed, each reduced by the offset modulo 256. For example, a byte of 10 with offset 200
      // gives -190, which wraps to 66.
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
          // The next key rotates the current key right by 3 bits within a byte and XORs it with
          // the character just decoded. Decoding therefore depends on every earlier character in
          // the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        } else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and cached, so later calls with the same index and seed return the stored string
      // without decoding again.
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}
