/*
 * Runs a thin-client connection session. start passes the target URI to c and launches a
 * background write of a session fingerprint built from that URI. connect stores the user name and
 * then loops: each attempt opens a tracing span and collects the connection info flow on the EDT
 * dispatcher until the collection throws. An R ends the loop, cancellation propagates, and other
 * failures are logged before the next attempt. Fixed texts such as log lines, span names and the
 * label come from two packed tables in the companion, which decrypt decodes on first use and
 * caches.
 */
package com.jetbrains.thinclient.session

import com.intellij.openapi.application.EDT
import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import com.intellij.platform.split.connection.C.Q.c
import com.intellij.platform.split.connection.C.h.R
import com.intellij.platform.split.connection.C.h.h
import com.intellij.remoteDev.tracing.RDCT
import com.intellij.remoteDev.util.LocalUserSettings
import com.jetbrains.rd.platform.codeWithMe.fingerprint.ClientFingerprint
import com.jetbrains.rd.platform.codeWithMe.fingerprint.FingerprintJsonManager
import com.jetbrains.thinclient.connection.ConnectionInfo
import com.jetbrains.thinclient.connection.FingerprintSource
import io.opentelemetry.api.trace.StatusCode
import java.net.URI
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

public class ConnectionSession(
  private val clientName: String,
  private val uri: URI,
) : LinkMessage {
  /**
   * Decoded when each instance is constructed, after the companion has initialised its tables.
   */
  override val label: String = decrypt(-751090829, 751085493, 25678858364472L.toInt())

  /**
   * launch returns at once, so start does not wait for the fingerprint write to finish.
   */
  override suspend fun start() {
    c.C().C(uri)
    c.C().C().launch {
      writeFingerprint(uri)
    }
  }

  /**
   * Typed Nothing because it only ends by throwing, either an R raised by an attempt or a
   * cancellation. coroutineScope runs the loop in a child scope that is cancelled with the caller.
   */
  public suspend fun connect(
    connectionInfoFlow: StateFlow<ConnectionInfo>,
    userName: String,
  ): Nothing {
    LocalUserSettings.setUserName(userName)
    coroutineScope {
      connectWithTracing(connectionInfoFlow)
    }
  }

  private suspend fun connectWithTracing(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing {
    val key = 8607917810806L.toInt()
    c.C().C(true)
    // Keeps reconnecting until cancelled or the connection is rejected
    while (true) {
      // Checked at the top of each pass, so a cancelled caller stops the loop even when the last
      // attempt ended with a logged error.
      coroutineContext.ensureActive()
      try {
        val tracer = TelemetryManager.getTracer(RDCT)
        val name = decrypt(803356987, -803368311, key)
        (tracer.spanBuilder(name + decrypt(803356986, 803351643, key))).startSpan().end()
        val span = (tracer.spanBuilder(name)).startSpan()
        try {
          span.makeCurrent().use {
            runOnEdt(connectionInfoFlow)
          }
        } catch (e: CancellationException) {
          throw e
        } catch (e: Throwable) {
          span.setStatus(StatusCode.ERROR)
          throw e
        } finally {
          span.end()
        }
      } catch (e: R) {
        logger.info(decrypt(803356983, -803358671, key) + e.message + decrypt(803356982, 803359694, key))
        throw e
      } catch (e: h) {
        logger.info(decrypt(803356981, 803359870, key) + e.message + decrypt(803356980, 803355183, key))
      } catch (e: CancellationException) {
        logger.info(decrypt(803356979, -803357758, key))
        throw e
      } catch (e: Throwable) {
        logger.error(decrypt(803356978, -803341280, key), e)
      }
    }
  }

  /**
   * StateFlow.collect never completes normally, so this returns only by exception or cancellation.
   * That is why it can be typed Nothing, and an attempt lasts as long as the collection runs.
   */
  private suspend fun runOnEdt(connectionInfoFlow: StateFlow<ConnectionInfo>): Nothing {
    withContext(Dispatchers.EDT) {
      connectionInfoFlow.collect { }
    }
  }

  /**
   * runCatching turns any failure to read the fingerprint value into a fixed fallback string, so a
   * fingerprint is still built. Errors from the write itself are not caught here.
   */
  private fun writeFingerprint(uri: URI) {
    runCatching { FingerprintSource.fingerprintValue() }
      .getOrElse { decrypt(391214038, 391201604, 45986606028432L.toInt()) }
      .let { fingerprintValue -> ClientFingerprint.from(uri, fingerprintValue) }
      .let { fingerprint -> FingerprintJsonManager().writeSessionFingerprint(fingerprint) }
  }

  public companion object {
    /**
     * Shared by all instances. It starts true and is changed only through setRunning.
     */
    private var running = true

    public val isRunning: Boolean
      get() = running

    public val isNotRunning: Boolean
      get() = !running

    public fun setRunning(value: Boolean) {
      running = value
    }

    /**
     * Filled when the companion initialises. decrypt expects a non-null entry at each slot it
     * reads.
     */
    private val encodedStrings: Array<String?> = decodeStrings()

    /**
     * Holds decoded results in the same 17 slots; a null slot means the entry is not yet decoded.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(17)

    private val logger = Logger.getInstance(Companion::class.java);

    // Splits the packed string tables into their 17 entries
    private fun decodeStrings(): Array<String?> {
      val strings = arrayOfNulls<String>(17)
      val count = decodeSegment("", 8, 121, strings, 0)
      // The second segment starts at the index the first one returned, so the two fill consecutive
      // slots.
      decodeSegment("", 9, 4, strings, count)
      return strings
    }

    // Each entry is prefixed by its length, except the first one of a segment
    private fun decodeSegment(data: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      var index = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(position, position + length).toCharArray()
        for (j in chars.indices) {
          // The mask for each character is the segment mask XOR one of seven values chosen by j %
          // 7, with j counted from the start of each entry. Character 9 therefore uses the same
          // value as character 2.
          chars[j] = (chars[j].code xor (mask xor pieceKey(j % 7))).toChar()
        }
        target[index++] = String(chars).intern()
        position += length
        if (position >= data.length) {
          return index
        }
        // The char after an entry holds the next entry's length as its code, and position then
        // skips it. With firstLength 8, the first entry is chars 0 to 7, char 8 gives the next
        // length, and that entry starts at 9.
        length = data[position].code
        position++
      }
    }

    /**
     * Positions 0 to 5 have listed values; callers pass j % 7, so only 6 reaches else.
     */
    private fun pieceKey(position: Int): Int = when (position) {
      0 -> 1; 1 -> 11; 2 -> 113; 3 -> 23; 4 -> 8; 5 -> 50
      else -> 14
    }

    // Decodes a string table entry lazily and caches the result
    private fun decrypt(index: Int, seed: Int, key: Int): String {
      // The slot must fall within 0..16, the size of both tables, or the array access throws.
      val slot = (index xor key xor 0x6549) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val offset = substitution(chars[0].code and 0xff)
        val mixed = seed xor key
        // Subtracting the offset can go below zero, and adding 256 brings it back into 0..255. For
        // example, a low byte of 10 with offset 40 gives -30, then 226.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key takes the second byte of mixed in the same way.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the key right by 3 within 8 bits (1 becomes 32), then XORs in the char just
            // decoded. Each key therefore depends on every earlier char of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          } else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }

    /**
     * Maps a byte value to the starting offset for decrypt. Because the caller masks with 0xff,
     * 255 is the only input that reaches else.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 192; 1 -> 227; 2 -> 39; 3 -> 199; 4 -> 247; 5 -> 42; 6 -> 219; 7 -> 105
      8 -> 34; 9 -> 200; 10 -> 212; 11 -> 225; 12 -> 51; 13 -> 122; 14 -> 204; 15 -> 64
      16 -> 27; 17 -> 134; 18 -> 60; 19 -> 144; 20 -> 202; 21 -> 137; 22 -> 25; 23 -> 181
      24 -> 229; 25 -> 21; 26 -> 38; 27 -> 224; 28 -> 37; 29 -> 145; 30 -> 251; 31 -> 61
      32 -> 216; 33 -> 104; 34 -> 150; 35 -> 167; 36 -> 3; 37 -> 45; 38 -> 159; 39 -> 33
      40 -> 32; 41 -> 107; 42 -> 46; 43 -> 193; 44 -> 152; 45 -> 163; 46 -> 156; 47 -> 36
      48 -> 65; 49 -> 108; 50 -> 56; 51 -> 12; 52 -> 223; 53 -> 113; 54 -> 54; 55 -> 173
      56 -> 74; 57 -> 88; 58 -> 232; 59 -> 201; 60 -> 62; 61 -> 15; 62 -> 112; 63 -> 120
      64 -> 63; 65 -> 40; 66 -> 146; 67 -> 16; 68 -> 23; 69 -> 59; 70 -> 30; 71 -> 236
      72 -> 153; 73 -> 100; 74 -> 14; 75 -> 186; 76 -> 90; 77 -> 210; 78 -> 131; 79 -> 248
      80 -> 182; 81 -> 47; 82 -> 67; 83 -> 73; 84 -> 55; 85 -> 114; 86 -> 138; 87 -> 41
      88 -> 4; 89 -> 198; 90 -> 207; 91 -> 26; 92 -> 10; 93 -> 168; 94 -> 176; 95 -> 228
      96 -> 84; 97 -> 185; 98 -> 235; 99 -> 43; 100 -> 11; 101 -> 226; 102 -> 69; 103 -> 28
      104 -> 111; 105 -> 157; 106 -> 222; 107 -> 164; 108 -> 203; 109 -> 196; 110 -> 35; 111 -> 252
      112 -> 24; 113 -> 217; 114 -> 158; 115 -> 2; 116 -> 132; 117 -> 234; 118 -> 78; 119 -> 171
      120 -> 72; 121 -> 143; 122 -> 124; 123 -> 194; 124 -> 166; 125 -> 44; 126 -> 121; 127 -> 89
      128 -> 174; 129 -> 22; 130 -> 76; 131 -> 205; 132 -> 214; 133 -> 239; 134 -> 29; 135 -> 155
      136 -> 93; 137 -> 116; 138 -> 254; 139 -> 189; 140 -> 109; 141 -> 151; 142 -> 255; 143 -> 106
      144 -> 66; 145 -> 241; 146 -> 31; 147 -> 188; 148 -> 126; 149 -> 238; 150 -> 86; 151 -> 92
      152 -> 97; 153 -> 162; 154 -> 245; 155 -> 6; 156 -> 125; 157 -> 94; 158 -> 161; 159 -> 184
      160 -> 160; 161 -> 253; 162 -> 128; 163 -> 1; 164 -> 136; 165 -> 80; 166 -> 48; 167 -> 149
      168 -> 139; 169 -> 123; 170 -> 215; 171 -> 7; 172 -> 58; 173 -> 130; 174 -> 233; 175 -> 53
      176 -> 242; 177 -> 178; 178 -> 99; 179 -> 140; 180 -> 243; 181 -> 5; 182 -> 147; 183 -> 68
      184 -> 52; 185 -> 98; 186 -> 195; 187 -> 249; 188 -> 231; 189 -> 206; 190 -> 57; 191 -> 83
      192 -> 187; 193 -> 148; 194 -> 221; 195 -> 18; 196 -> 71; 197 -> 177; 198 -> 180; 199 -> 237
      200 -> 13; 201 -> 240; 202 -> 190; 203 -> 50; 204 -> 246; 205 -> 17; 206 -> 102; 207 -> 81
      208 -> 133; 209 -> 244; 210 -> 119; 211 -> 154; 212 -> 213; 213 -> 250; 214 -> 87; 215 -> 197
      216 -> 0; 217 -> 115; 218 -> 175; 219 -> 70; 220 -> 75; 221 -> 79; 222 -> 191; 223 -> 82
      224 -> 179; 225 -> 118; 226 -> 49; 227 -> 170; 228 -> 95; 229 -> 208; 230 -> 101; 231 -> 220
      232 -> 19; 233 -> 172; 234 -> 8; 235 -> 209; 236 -> 110; 237 -> 142; 238 -> 141; 239 -> 9
      240 -> 218; 241 -> 169; 242 -> 85; 243 -> 135; 244 -> 117; 245 -> 103; 246 -> 165; 247 -> 96
      248 -> 129; 249 -> 230; 250 -> 91; 251 -> 183; 252 -> 20; 253 -> 211; 254 -> 77
      else -> 127
    }
  }
}
