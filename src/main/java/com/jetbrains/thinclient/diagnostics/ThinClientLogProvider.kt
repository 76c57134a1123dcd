/*
 * Collects the thin client's per-session log folders for a log upload and splits them into folders
 * whose recorded fingerprints match the fingerprints fetched for the project, and all other
 * folders. getAdditionalLogFiles first decides which folder holds the sessions, then asks the
 * diagnostics model for the current fingerprints under a timeout. It then reads each session
 * folder's sessions JSON and sorts the folder with hasMatchingFp. The session-name pattern, both
 * labels and the error message come from decrypt, which decodes the entries that the companion's
 * init builds once and caches each result on first use.
 */
package com.jetbrains.thinclient.diagnostics

import com.intellij.ide.logsUploader.LogProvider
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.progress.runBlockingCancellable
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.getCodeWithMeDiagnosticsModel
import com.jetbrains.rd.platform.codeWithMe.fingerprint.Fingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ProjectProtocols
import java.nio.file.Path
import kotlin.io.path.name
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Provides the thin client's session log folders, grouped by whether their fingerprints
 * match the ones reported for the project.
 */
class ThinClientLogProvider : LogProvider {
  /**
   * Returns two entries, matched first and then other, when the root can be listed. When listing
   * fails, it returns one entry with an empty label that holds the root itself. When an exception
   * is thrown along the way, it returns an empty list. A null project skips the fingerprint
   * request, so only the current-session rule can mark a folder as matched.
   */
  override fun getAdditionalLogFiles(project: Project?): List<LogProvider.LogsEntry> {
    // The same key, truncated to Int, goes to every decrypt call, where the slot and seed
    // arguments are XORed with it, so changing the key changes which string each call yields.
    val key = 49353516283911L
    // One pattern serves both to tell whether the log dir itself is a session folder and to filter
    // the children of the root.
    val regex = decrypt(-47054130 - 16424, -47054130 - 13230, key.toInt()).toRegex()
    val currentLogsDir = PathManager.getLogDir()

    // When the log dir is a session folder itself, its parent holds all sessions
    val (currentSessionDir, sessionLogsRoot) = if (currentLogsDir.name.matches(regex)) {
      currentLogsDir to currentLogsDir.parent
    }
    else {
      null to currentLogsDir
    }

    try {
      // runBlockingCancellable blocks the caller until the request ends, and withTimeoutOrNull
      // turns a reply slower than GET_FINGERPRINTS_TIMEOUT (10 seconds) into null instead of an
      // exception.
      val currentFingerprintsData = if (project == null) null else runBlockingCancellable {
        withTimeoutOrNull(GET_FINGERPRINTS_TIMEOUT.seconds) {
          val model = getCodeWithMeDiagnosticsModel(ProjectProtocols.getProtocol(project))
          model.getFingerprints.startSuspending(Unit)
        }
      }
      // can be null if diagnostic timeout
      val currentFingerprints = currentFingerprintsData?.fingerprints

      val matchedSessionList = mutableListOf<Path>()
      val otherSessionList = mutableListOf<Path>()

      // listFiles returns null when the path is not a listable directory, and that case falls back
      // to offering the whole root as a single entry.
      val entries = sessionLogsRoot.toFile().listFiles()
      if (entries == null) {
        return listOf(LogProvider.LogsEntry("", listOf(sessionLogsRoot)))
      }

      // Plain files and folders whose names don't match the pattern are skipped, and the order of
      // the results follows listFiles, which is unspecified.
      for (file in entries) {
        if (!file.isDirectory) {
          continue
        }
        if (!file.name.matches(regex)) {
          continue
        }

        // A folder without the sessions JSON gets an empty list, which can never match.
        val sessionsFile = file.resolve(FingerprintJsonManager.SESSIONS_JSON)
        val sessionFingerprints = if (sessionsFile.exists()) {
          FingerprintJsonManager().getFingerprints(sessionsFile.toPath(), isHost = false) // client side
        }
        else
          listOf()

        // For example, host fingerprints ["a", "b"] and a session that recorded "b" give true,
        // while a null or empty host list always gives false.
        val isMatcheFp = hasMatchingFp(sessionFingerprints, currentFingerprints)

        when {
          isMatcheFp -> {
            matchedSessionList.add(file.toPath())
          }
          // This branch is reached only when nothing matched, and it compares by name because both
          // folders are direct children of the same root.
          currentFingerprints == null && file.name == currentSessionDir?.name -> {
            // Without fingerprints, the current session's folder counts as matched
            matchedSessionList.add(file.toPath())
          }
          else -> {
            otherSessionList.add(file.toPath())
          }
        }
      }

      val matchedLogsEntry = LogProvider.LogsEntry(decrypt(-47054130 - 16426, 47054130 + 21275, key.toInt()), matchedSessionList)
      val otherLogsEntry = LogProvider.LogsEntry(decrypt(-47054130 - 16425, 47054130 + 29360, key.toInt()), otherSessionList)

      return listOf(matchedLogsEntry, otherLogsEntry)
    }
    catch (e: Exception) {
      // After any failure the caller gets no session folders at all, rather than a partial split.
      LOG.error(decrypt(-47054130 - 16428, 47054130 + 30576, key.toInt()), e)
      return emptyList()
    }
  }

  /**
   * True only when the host list is non-empty and at least one client Fingerprint's fingerprint
   * string appears in it; a null client list gives false through the == true comparison.
   */
  private fun hasMatchingFp(clientFingerprints: List<Fingerprint>?, hostFingerprints: List<String>?): Boolean {
    return !hostFingerprints.isNullOrEmpty() && clientFingerprints?.any { hostFingerprints.contains(it.fingerprint) } == true
  }

  companion object {
    // Seconds to wait for the fingerprints
    const val GET_FINGERPRINTS_TIMEOUT = 10

    /**
     * Encoded entries indexed by slot, five in all, filled once by init.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Decoded results with the same indexing, where null means the slot has not been decoded yet.
     */
    private val decryptedStrings: Array<String?>

    /**
     * Reads each pack as a run of chunks, where the char right after a chunk gives the next
     * chunk's length, and the first chunk's length is set before the loop. Each char is XORed with
     * seed xor a mask that cycles through seven values by index.
     */
    init {
      val strings = arrayOfNulls<String>(5)
      var count = 0
      // Two packs of length-prefixed chunks, XOR-masked with the seed 116 and then 114
      var packed = ""
      var packedLength = packed.length
      var chunkLength = '5'.code
      var position = -1
      var seed = 116
      var lastPack = false
      while (true) {
        // Position starts at -1 so that this increment lands on 0 for the first chunk, and later
        // it steps past the length char that ends each chunk.
        position++
        val chars = packed.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          val mask = when (index % 7) {
            0 -> 12
            1 -> 80
            2 -> 25
            3 -> 98
            4 -> 46
            5 -> 28
            else -> 110
          }
          chars[index] = (chars[index].code xor (seed xor mask)).toChar()
          index++
        } while (index < chars.size)
        // Count grows by one per chunk, and the array holds five, so both packs together must
        // yield at most five chunks.
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < packedLength) {
          chunkLength = packed[position].code
          continue
        }
        if (lastPack) {
          break
        }
        packed = ""
        packedLength = packed.length
        chunkLength = '\u0005'.code
        position = -1
        seed = 114
        lastPack = true
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(5)
    }

    /**
     * Maps slotCode to a slot by XOR with key and a fixed constant, keeping the low 16 bits, and
     * the slot must fall within the five entries. On first use it decodes the entry and interns it
     * into decryptedStrings; later calls return the cached string.
     */
    private fun decrypt(slotCode: Int, seedCode: Int, key: Int): String {
      val slot = (slotCode xor key xor 0xffffbaa1.toInt()) and 0xffff
      if (decryptedStrings[slot] == null) {
        val chars = encryptedStrings[slot]!!.toCharArray()
        // The first char's low byte picks an offset from a fixed 256-entry lookup, and both
        // running seeds are reduced by that offset.
        val offset = when (chars[0].code and 0xff) {
          0 -> 99; 1 -> 167; 2 -> 112; 3 -> 73; 4 -> 8; 5 -> 19; 6 -> 222; 7 -> 250
          8 -> 16; 9 -> 1; 10 -> 244; 11 -> 207; 12 -> 15; 13 -> 233; 14 -> 143; 15 -> 194
          16 -> 239; 17 -> 186; 18 -> 246; 19 -> 209; 20 -> 180; 21 -> 133; 22 -> 235; 23 -> 175
          24 -> 241; 25 -> 245; 26 -> 154; 27 -> 45; 28 -> 178; 29 -> 155; 30 -> 144; 31 -> 248
          32 -> 81; 33 -> 20; 34 -> 162; 35 -> 218; 36 -> 75; 37 -> 105; 38 -> 255; 39 -> 145
          40 -> 23; 41 -> 129; 42 -> 166; 43 -> 219; 44 -> 117; 45 -> 61; 46 -> 177; 47 -> 130
          48 -> 107; 49 -> 236; 50 -> 141; 51 -> 22; 52 -> 148; 53 -> 139; 54 -> 65; 55 -> 131
          56 -> 159; 57 -> 18; 58 -> 34; 59 -> 182; 60 -> 189; 61 -> 247; 62 -> 6; 63 -> 17
          64 -> 240; 65 -> 217; 66 -> 224; 67 -> 33; 68 -> 225; 69 -> 252; 70 -> 113; 71 -> 226
          72 -> 59; 73 -> 200; 74 -> 231; 75 -> 93; 76 -> 181; 77 -> 101; 78 -> 77; 79 -> 205
          80 -> 100; 81 -> 116; 82 -> 86; 83 -> 13; 84 -> 161; 85 -> 128; 86 -> 49; 87 -> 135
          88 -> 50; 89 -> 206; 90 -> 191; 91 -> 156; 92 -> 95; 93 -> 37; 94 -> 110; 95 -> 187
          96 -> 88; 97 -> 70; 98 -> 165; 99 -> 185; 100 -> 157; 101 -> 192; 102 -> 111; 103 -> 39
          104 -> 25; 105 -> 127; 106 -> 27; 107 -> 230; 108 -> 149; 109 -> 62; 110 -> 124; 111 -> 238
          112 -> 72; 113 -> 136; 114 -> 21; 115 -> 35; 116 -> 29; 117 -> 237; 118 -> 151; 119 -> 152
          120 -> 64; 121 -> 229; 122 -> 174; 123 -> 147; 124 -> 243; 125 -> 228; 126 -> 214; 127 -> 251
          128 -> 10; 129 -> 79; 130 -> 140; 131 -> 14; 132 -> 52; 133 -> 227; 134 -> 190; 135 -> 63
          136 -> 184; 137 -> 213; 138 -> 48; 139 -> 103; 140 -> 171; 141 -> 119; 142 -> 122; 143 -> 204
          144 -> 212; 145 -> 90; 146 -> 168; 147 -> 179; 148 -> 55; 149 -> 195; 150 -> 232; 151 -> 210
          152 -> 94; 153 -> 60; 154 -> 36; 155 -> 41; 156 -> 221; 157 -> 54; 158 -> 173; 159 -> 163
          160 -> 97; 161 -> 102; 162 -> 126; 163 -> 153; 164 -> 82; 165 -> 115; 166 -> 85; 167 -> 109
          168 -> 0; 169 -> 253; 170 -> 7; 171 -> 5; 172 -> 84; 173 -> 123; 174 -> 104; 175 -> 172
          176 -> 106; 177 -> 83; 178 -> 120; 179 -> 46; 180 -> 132; 181 -> 183; 182 -> 24; 183 -> 26
          184 -> 164; 185 -> 12; 186 -> 108; 187 -> 142; 188 -> 68; 189 -> 169; 190 -> 125; 191 -> 158
          192 -> 201; 193 -> 211; 194 -> 199; 195 -> 38; 196 -> 197; 197 -> 71; 198 -> 234; 199 -> 87
          200 -> 196; 201 -> 188; 202 -> 146; 203 -> 30; 204 -> 9; 205 -> 220; 206 -> 223; 207 -> 137
          208 -> 47; 209 -> 31; 210 -> 254; 211 -> 176; 212 -> 11; 213 -> 249; 214 -> 40; 215 -> 96
          216 -> 134; 217 -> 51; 218 -> 92; 219 -> 150; 220 -> 2; 221 -> 74; 222 -> 4; 223 -> 138
          224 -> 80; 225 -> 44; 226 -> 3; 227 -> 32; 228 -> 58; 229 -> 98; 230 -> 67; 231 -> 208
          232 -> 203; 233 -> 56; 234 -> 78; 235 -> 202; 236 -> 57; 237 -> 89; 238 -> 114; 239 -> 76
          240 -> 118; 241 -> 170; 242 -> 121; 243 -> 160; 244 -> 193; 245 -> 43; 246 -> 215; 247 -> 66
          248 -> 28; 249 -> 42; 250 -> 91; 251 -> 216; 252 -> 242; 253 -> 53; 254 -> 69
          else -> 198
        }
        // The low byte of seedCode xor key seeds the even positions and the next byte seeds the
        // odd ones, each reduced by offset modulo 256; for example, 10 - 30 = -20 becomes 236.
        val seeds = seedCode xor key
        var evenSeed = (seeds and 0xff) - offset
        if (evenSeed < 0) {
          evenSeed += 256
        }
        var oddSeed = ((seeds and 0xffff) ushr 8) - offset
        if (oddSeed < 0) {
          oddSeed += 256
        }
        // After each char, the seed for that parity is rotated right by 3 within eight bits and
        // XORed with the decoded char, so every output depends on all earlier chars of the same
        // parity and decoding must run strictly in order.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenSeed).toChar()
            evenSeed = (((evenSeed ushr 3) or (evenSeed shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddSeed).toChar()
            oddSeed = (((oddSeed ushr 3) or (oddSeed shl 5)) xor chars[index].code) and 0xff
          }
        }
        decryptedStrings[slot] = String(chars).intern()
      }
      return decryptedStrings[slot]!!
    }
  }
}
