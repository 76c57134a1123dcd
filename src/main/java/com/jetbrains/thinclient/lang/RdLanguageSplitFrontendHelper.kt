/*
 * Merges the backend's module report, fetched by RPC, with one built locally from the frontend
 * plugin descriptor into a single ModulesInfo. Each module is labelled by which side reports it,
 * and missing mandatory extension points are merged under a side-aware rule. The init block fills
 * a private string table once. decryptString decodes entries from that table on demand for the
 * error text and caches each result by slot.
 */
package com.jetbrains.thinclient.lang

import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ExtensionInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModuleType
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.ModulesInfo
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitHelper.Companion.WhereItRuns
import com.jetbrains.rd.platform.codeWithMe.lang.RdLanguageSplitRpc

object RdLanguageSplitFrontendHelper {
  /**
   * Segments cut from the packed table in init, each already XORed with the seven-position key
   * cycle; decryptString reads them by slot.
   */
  private val encryptedStrings: Array<String?>
  /**
   * Per-slot cache of decoded text, sized like encryptedStrings, so each slot is decoded at most
   * once.
   */
  private val decryptedStrings: Array<String?>

  init {
    // the packed table holds length-prefixed segments, the first one of length 8
    val packed = ""
    // The table can hold three segments; a fourth would overflow this array.
    val strings = arrayOfNulls<String>(3)
    var count = 0
    var segmentLength = 8
    var offset = 0
    while (true) {
      // The layout is an initial segment of segmentLength chars, then repeated pairs of one length
      // char followed by that many chars; offset always points at the next unread char.
      val cs = packed.substring(offset, offset + segmentLength).toCharArray()
      var j = 0
      do {
        // The key depends on the position within the segment modulo seven; for example, j = 9
        // gives 9 % 7 = 2, so that char is XORed with (77 xor 16).
        val key = when (j % 7) {
          0 -> 29
          1 -> 63
          2 -> 16
          3 -> 57
          4 -> 77
          5 -> 56
          else -> 40
        }
        cs[j] = (cs[j].code xor (77 xor key)).toChar()
        j++
      } while (j < cs.size)
      strings[count++] = String(cs).intern()
      offset += segmentLength
      // A length char is read only while chars remain, so the loop ends exactly at the table's
      // end.
      if (offset < packed.length) {
        segmentLength = packed[offset].code
        offset++
      } else {
        break
      }
    }
    encryptedStrings = strings
    decryptedStrings = arrayOfNulls(3)
  }

  /**
   * Suspends for the backend RPC before building the local report, so both sides are available for
   * the merge below.
   */
  suspend fun collectAllModulesInfo(frontendPluginDescriptor: IdeaPluginDescriptor, backendPluginId: String): ModulesInfo {
    val rpc = RdLanguageSplitRpc.getInstance()
    val backendInfo = rpc.getModulesInfo(backendPluginId) // RPC call
    val frontendInfo = RdLanguageSplitHelper(ModuleType.FE).collectModulesInfo(frontendPluginDescriptor)

    val modulesInfo: MutableList<ModuleInfo> = mutableListOf()

    // associateBy keeps the last entry for a repeated name, so duplicate module names collapse to
    // one.
    val backendModules: Map<String, ModuleInfo> = backendInfo.modules.associateBy { it.moduleName }
    val frontendModules: Map<String, ModuleInfo> = frontendInfo.modules.associateBy { it.moduleName }
    // The union of the two key sets visits each module name once, even when both sides report it.
    for (moduleName in backendModules.keys + frontendModules.keys) {
      val type: ModuleType = when {
        frontendModules.containsKey(moduleName) && backendModules.containsKey(moduleName) -> ModuleType.COMMON
        frontendModules.containsKey(moduleName) -> ModuleType.FE
        backendModules.containsKey(moduleName) -> ModuleType.BE
        else -> error(decryptString(-1018676040 - -1723, -1018676040 - 14845, 79279782649929L.toInt()) + moduleName +
                      decryptString(-1018676040 - -1722, -1018676040 - 6330, 79279782649929L.toInt()))
      }
      // When both sides know a module, the backend entry supplies its extensions.
      val mergedModules = backendModules[moduleName] ?: frontendModules[moduleName]!!

      // The third ExtensionInfo argument is recomputed against the merged type; for example, a
      // module seen only on the backend gets BE, and an extension whose allowedTypes lacks BE is
      // marked false.
      modulesInfo += ModuleInfo(moduleName, type, mergedModules.extensions.map { ex ->
        ExtensionInfo(ex.epName, ex.whereItRuns, ex.whereItRuns.allowedTypes.contains(type), ex.severity, ex.implementationList)
      })
    }

    val mergedMandatoryExtensions = mutableListOf<ExtensionInfo>()
    val backendMandatory = backendInfo.missingMandatoryExtensions.associateBy { it.epName }
    val frontendMandatory = frontendInfo.missingMandatoryExtensions.associateBy { it.epName }
    // A non-COMMON extension point is reported if either side misses it, while a COMMON one is
    // reported only if both miss it.
    for (extensionPoint in backendMandatory.keys + frontendMandatory.keys) {
      // The backend entry is preferred, so its whereItRuns decides which branch applies.
      val mergedEp = backendMandatory[extensionPoint] ?: frontendMandatory[extensionPoint]!!
      val whereEpRuns = mergedEp.whereItRuns
      if (whereEpRuns != WhereItRuns.COMMON) {
        mergedMandatoryExtensions += mergedEp
      } else if (backendMandatory.containsKey(extensionPoint) && frontendMandatory.containsKey(extensionPoint)) {
        // a common extension point counts as missing only when both sides miss it
        mergedMandatoryExtensions += mergedEp
      }
    }

    return ModulesInfo(modulesInfo, mergedMandatoryExtensions)
  }

  /**
   * Picks a slot from index and key, derives a shift from the first char's low byte through the
   * 256-entry table, then splits seed xor key into one byte for even positions and one for odd
   * positions.
   */
  private fun decryptString(index: Int, seed: Int, key: Int): String {
    // The mask keeps the slot within 0..65535, but a slot outside the arrays' three entries
    // throws.
    val slot = (index xor key xor 0x233a) and 0xffff
    if (decryptedStrings[slot] == null) {
      val cs = encryptedStrings[slot]!!.toCharArray()
      val shift = when (cs[0].code and 0xff) {
        0 -> 191; 1 -> 154; 2 -> 3; 3 -> 113; 4 -> 30; 5 -> 80; 6 -> 114; 7 -> 51
        8 -> 37; 9 -> 203; 10 -> 189; 11 -> 66; 12 -> 175; 13 -> 145; 14 -> 49; 15 -> 122
        16 -> 28; 17 -> 78; 18 -> 253; 19 -> 8; 20 -> 84; 21 -> 121; 22 -> 161; 23 -> 235
        24 -> 33; 25 -> 176; 26 -> 88; 27 -> 194; 28 -> 183; 29 -> 29; 30 -> 101; 31 -> 152
        32 -> 68; 33 -> 133; 34 -> 85; 35 -> 83; 36 -> 132; 37 -> 234; 38 -> 110; 39 -> 226
        40 -> 208; 41 -> 63; 42 -> 205; 43 -> 96; 44 -> 126; 45 -> 100; 46 -> 136; 47 -> 138
        48 -> 76; 49 -> 48; 50 -> 5; 51 -> 103; 52 -> 243; 53 -> 12; 54 -> 7; 55 -> 223
        56 -> 81; 57 -> 204; 58 -> 196; 59 -> 144; 60 -> 187; 61 -> 135; 62 -> 15; 63 -> 141
        64 -> 238; 65 -> 97; 66 -> 14; 67 -> 140; 68 -> 13; 69 -> 254; 70 -> 158; 71 -> 179
        72 -> 155; 73 -> 225; 74 -> 143; 75 -> 60; 76 -> 150; 77 -> 70; 78 -> 107; 79 -> 242
        80 -> 58; 81 -> 182; 82 -> 53; 83 -> 181; 84 -> 163; 85 -> 79; 86 -> 220; 87 -> 10
        88 -> 130; 89 -> 56; 90 -> 125; 91 -> 6; 92 -> 200; 93 -> 237; 94 -> 42; 95 -> 170
        96 -> 59; 97 -> 102; 98 -> 186; 99 -> 139; 100 -> 73; 101 -> 215; 102 -> 195; 103 -> 217
        104 -> 209; 105 -> 216; 106 -> 207; 107 -> 2; 108 -> 166; 109 -> 173; 110 -> 23; 111 -> 224
        112 -> 172; 113 -> 82; 114 -> 77; 115 -> 190; 116 -> 250; 117 -> 94; 118 -> 249; 119 -> 188
        120 -> 92; 121 -> 229; 122 -> 244; 123 -> 93; 124 -> 9; 125 -> 123; 126 -> 129; 127 -> 219
        128 -> 192; 129 -> 112; 130 -> 91; 131 -> 178; 132 -> 46; 133 -> 17; 134 -> 19; 135 -> 165
        136 -> 74; 137 -> 45; 138 -> 87; 139 -> 142; 140 -> 180; 141 -> 69; 142 -> 199; 143 -> 120
        144 -> 67; 145 -> 11; 146 -> 214; 147 -> 35; 148 -> 95; 149 -> 50; 150 -> 124; 151 -> 169
        152 -> 44; 153 -> 248; 154 -> 16; 155 -> 52; 156 -> 99; 157 -> 221; 158 -> 0; 159 -> 108
        160 -> 228; 161 -> 89; 162 -> 247; 163 -> 131; 164 -> 212; 165 -> 201; 166 -> 164; 167 -> 160
        168 -> 153; 169 -> 62; 170 -> 34; 171 -> 148; 172 -> 174; 173 -> 54; 174 -> 233; 175 -> 64
        176 -> 128; 177 -> 157; 178 -> 111; 179 -> 146; 180 -> 255; 181 -> 21; 182 -> 1; 183 -> 61
        184 -> 236; 185 -> 134; 186 -> 137; 187 -> 232; 188 -> 230; 189 -> 206; 190 -> 147; 191 -> 20
        192 -> 218; 193 -> 109; 194 -> 227; 195 -> 245; 196 -> 197; 197 -> 72; 198 -> 168; 199 -> 104
        200 -> 167; 201 -> 22; 202 -> 240; 203 -> 4; 204 -> 246; 205 -> 239; 206 -> 57; 207 -> 105
        208 -> 211; 209 -> 241; 210 -> 118; 211 -> 86; 212 -> 156; 213 -> 26; 214 -> 27; 215 -> 32
        216 -> 231; 217 -> 117; 218 -> 251; 219 -> 47; 220 -> 40; 221 -> 177; 222 -> 171; 223 -> 193
        224 -> 36; 225 -> 115; 226 -> 213; 227 -> 98; 228 -> 24; 229 -> 31; 230 -> 38; 231 -> 185
        232 -> 41; 233 -> 162; 234 -> 65; 235 -> 71; 236 -> 90; 237 -> 202; 238 -> 55; 239 -> 159
        240 -> 184; 241 -> 116; 242 -> 25; 243 -> 149; 244 -> 198; 245 -> 106; 246 -> 252; 247 -> 43
        248 -> 151; 249 -> 75; 250 -> 127; 251 -> 222; 252 -> 39; 253 -> 119; 254 -> 18; else -> 210
      }
      val mixed = seed xor key
      // Subtracting the shift and wrapping keeps the key in 0..255; for example, a low byte of 10
      // with a shift of 30 gives -20, which becomes 236.
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      // The second byte of mixed seeds the key for odd positions in the same way.
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in cs.indices) {
        val ch = cs[j]
        if (j % 2 == 0) {
          cs[j] = (ch.code xor evenKey).toChar()
          // Rotates the key right by three bits within a byte and folds in the just-decoded char,
          // so positions must be processed in order; for example, a key of 1 rotates to 32 before
          // the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor cs[j].code) and 0xff
        } else {
          cs[j] = (ch.code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor cs[j].code) and 0xff
        }
      }
      // Caching here means later calls with the same slot skip decoding and return the same
      // interned string.
      decryptedStrings[slot] = String(cs).intern()
    }
    return decryptedStrings[slot]!!
  }
}
