/*
 * Runs a periodic keep-alive loop for a TURN client as a suspend function that takes a
 * CoroutineScope. While the lifetime is alive, it waits one refresh delay, refreshes the active
 * allocation if it needs it, and then rebinds every channel peer that reports needing a refresh.
 * An error in one iteration is logged and the loop goes on; interruption, cancellation or any
 * other throwable that escapes ends it. Every log text comes from a table in the companion object,
 * built once at class load and decoded per message id on first use.
 */
package com.jetbrains.rd.platform.codeWithMe.network.turn

import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isAlive
import com.jetbrains.rd.util.lifetime.isNotAlive
import java.util.concurrent.CancellationException
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import org.ice4j.Transport
import org.ice4j.TransportAddress

internal class KeepAliveLoop (
  private val turnClient: TurnClient,
  private val lifetime: Lifetime,
  private val refreshDelay: Duration
) : suspend (CoroutineScope) -> Unit {

  /**
   * Returns only when the lifetime check fails or an exception leaves the loop, so it occupies its
   * coroutine for the whole life of the lifetime.
   */
  override suspend operator fun invoke(scope: CoroutineScope) {
    // Converting the Long to Int keeps its low 32 bits, and that one key is passed to every
    // decryptString call here.
    val key = 72984538367114L.toInt()
    try {
      // Raises the client's shared running flag before the first wait, so it is set for the whole
      // time the loop runs.
      turnClient.isKeepAliveThreadRunning.set(true)
      TurnClient.logger.info(decryptString(159118980 + 1125, 159118980 - 4743, key))

      // The lifetime is checked only before each delay, so if it ends during a delay, the
      // iteration body still runs once more.
      while (lifetime.isAlive) {
        // A cancelled coroutine throws CancellationException from this delay, which ends the loop
        // through the outer handler.
        delay(refreshDelay)

        TurnClient.logger.debug { decryptString(159118980 + 1124, 159118980 - 9261, key) }
        // The allocation is read once per iteration, so the null check, the lifetime check and the
        // refresh all act on the same allocation.
        val allocation = turnClient.activeAllocationOrNull
        TurnClient.logger.debug { decryptString(159118980 + 1127, -159118980 - -19224, key) + allocation?.relayedAddress }
        // When there is no allocation, nothing is refreshed in this round and the loop waits
        // again.
        if (allocation == null) {
          TurnClient.logger.info(decryptString(159118980 + 1126, -159118980 - -1095, key))
          continue
        }
        // An allocation whose own lifetime has ended is skipped without a refresh.
        if (allocation.lifetime.isNotAlive) {
          TurnClient.logger.info(decryptString(159118980 + 1129, 159118980 - 23683, key))
          continue
        }

        try {
          // The allocation is refreshed only when it reports the need, but the channel bindings
          // below are checked in every round that gets this far.
          if(allocation.isRefreshRequired) {
            turnClient.refreshAllocation()
          }

          TurnClient.logger.debug { decryptString(159118980 + 1128, 159118980 - 20062, key) }

          // Walks all peers keyed by channel number and rebinds only the flagged ones, with a UDP
          // transport address built from the peer's address.
          turnClient.socket.peersByChannel.values
            .forEach {
              if (it.isRefreshRequired) {
                turnClient.channelBind(it.channelNumber, TransportAddress(it.peerAddress, Transport.UDP))
              }
            }
        } catch (e: TurnError) {
          TurnClient.logger.error(decryptString(159118980 + 1130, -159118980 - -18709, key) + e.message, e)
        } catch (e: Throwable) {
          TurnClient.logger.error(decryptString(159118980 + 1117, 159118980 - 27380, key) + e.message, e)
        }
      }
      // Reached only when the lifetime is found to be no longer alive at the loop check.
      TurnClient.logger.info(decryptString(159118980 + 1116, 159118980 - 1480, key))
    } catch (e: InterruptedException) {
      TurnClient.logger.info(decryptString(159118980 + 1119, 159118980 - 15937, key))
    } catch (e: CancellationException) {
      TurnClient.logger.info(decryptString(159118980 + 1118, -159118980 - -5035, key))
    } catch (e: Throwable) {
      TurnClient.logger.error(decryptString(159118980 + 1121, -159118980 - -7116, key) + e.message, e)
    }
  }

  companion object {
    /**
     * Holds the 14 unmasked entries that decryptString decodes further, indexed by message id.
     */
    private val encryptedStrings: Array<String?>
    /**
     * A cache with the same size and indexing as encryptedStrings; each slot stays null until its
     * entry is first decoded.
     */
    private val decryptedStrings: Array<String?>

    // Splits the packed string data into length-prefixed chunks and unmasks each chunk.
    init {
      val strings = arrayOfNulls<String>(14)
      var count = 0
      var data = ""
      var dataLength = data.length
      // The first chunk's length is the code of '8', which is 56; each later length is read from
      // the character just before its chunk.
      var chunkLength = '8'.code
      // Starts at -1 because the increment at the top of the loop moves it to the first character
      // of the chunk.
      var position = -1
      var mask = 105
      var secondPass = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          // The per-character mask repeats every 7 positions and is XORed with the pass mask
          // before it is applied.
          val charMask = when (index % 7) {
            0 -> 72
            1 -> 25
            2 -> 65
            3 -> 60
            4 -> 77
            5 -> 49
            else -> 44
          }
          chars[index] = (chars[index].code xor (mask xor charMask)).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        // Moves onto the length character of the next chunk, and the next increment steps past it.
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        // The table is built from two data blocks; the second starts with a chunk length of
        // '='.code, which is 61, and a pass mask of 32.
        if (secondPass) {
          break
        }
        secondPass = true
        data = ""
        dataLength = data.length
        chunkLength = '='.code
        position = -1
        mask = 32
      }
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(14)
    }

    // Decodes a log message from the string table on first use and caches it.
    private fun decryptString(id: Int, seed: Int, key: Int): String {
      // Only the low 16 bits of the mixed id are kept, and the result must fall in 0..13 to index
      // the 14-entry tables.
      val index = (id xor key xor 0x3e63) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The low byte of the entry's first character selects a value from this 256-entry table,
        // with else covering 255.
        val shift = when (chars[0].code and 0xff) {
          0 -> 239; 1 -> 128; 2 -> 69; 3 -> 166; 4 -> 175; 5 -> 106; 6 -> 158; 7 -> 182
          8 -> 7; 9 -> 25; 10 -> 107; 11 -> 198; 12 -> 137; 13 -> 70; 14 -> 127; 15 -> 252
          16 -> 222; 17 -> 53; 18 -> 253; 19 -> 212; 20 -> 58; 21 -> 140; 22 -> 136; 23 -> 132
          24 -> 91; 25 -> 24; 26 -> 138; 27 -> 14; 28 -> 74; 29 -> 90; 30 -> 35; 31 -> 68
          32 -> 1; 33 -> 131; 34 -> 216; 35 -> 210; 36 -> 219; 37 -> 111; 38 -> 101; 39 -> 72
          40 -> 205; 41 -> 200; 42 -> 168; 43 -> 172; 44 -> 153; 45 -> 3; 46 -> 56; 47 -> 2
          48 -> 197; 49 -> 32; 50 -> 37; 51 -> 126; 52 -> 195; 53 -> 164; 54 -> 18; 55 -> 103
          56 -> 199; 57 -> 221; 58 -> 173; 59 -> 23; 60 -> 142; 61 -> 96; 62 -> 209; 63 -> 254
          64 -> 226; 65 -> 98; 66 -> 174; 67 -> 60; 68 -> 46; 69 -> 227; 70 -> 185; 71 -> 149
          72 -> 45; 73 -> 214; 74 -> 43; 75 -> 100; 76 -> 11; 77 -> 73; 78 -> 152; 79 -> 238
          80 -> 215; 81 -> 245; 82 -> 223; 83 -> 169; 84 -> 217; 85 -> 104; 86 -> 192; 87 -> 79
          88 -> 224; 89 -> 135; 90 -> 71; 91 -> 178; 92 -> 201; 93 -> 17; 94 -> 243; 95 -> 249
          96 -> 232; 97 -> 206; 98 -> 66; 99 -> 204; 100 -> 4; 101 -> 95; 102 -> 233; 103 -> 150
          104 -> 134; 105 -> 184; 106 -> 48; 107 -> 105; 108 -> 30; 109 -> 76; 110 -> 122; 111 -> 15
          112 -> 246; 113 -> 248; 114 -> 202; 115 -> 241; 116 -> 99; 117 -> 146; 118 -> 5; 119 -> 191
          120 -> 220; 121 -> 78; 122 -> 196; 123 -> 189; 124 -> 28; 125 -> 167; 126 -> 251; 127 -> 181
          128 -> 102; 129 -> 0; 130 -> 27; 131 -> 6; 132 -> 116; 133 -> 16; 134 -> 156; 135 -> 255
          136 -> 121; 137 -> 12; 138 -> 64; 139 -> 157; 140 -> 108; 141 -> 44; 142 -> 113; 143 -> 93
          144 -> 229; 145 -> 83; 146 -> 139; 147 -> 186; 148 -> 13; 149 -> 77; 150 -> 49; 151 -> 234
          152 -> 242; 153 -> 57; 154 -> 109; 155 -> 51; 156 -> 10; 157 -> 208; 158 -> 94; 159 -> 124
          160 -> 59; 161 -> 237; 162 -> 130; 163 -> 190; 164 -> 147; 165 -> 247; 166 -> 47; 167 -> 67
          168 -> 144; 169 -> 31; 170 -> 86; 171 -> 34; 172 -> 42; 173 -> 161; 174 -> 141; 175 -> 92
          176 -> 120; 177 -> 110; 178 -> 188; 179 -> 114; 180 -> 148; 181 -> 176; 182 -> 41; 183 -> 231
          184 -> 194; 185 -> 85; 186 -> 159; 187 -> 193; 188 -> 81; 189 -> 129; 190 -> 84; 191 -> 119
          192 -> 244; 193 -> 87; 194 -> 187; 195 -> 118; 196 -> 151; 197 -> 54; 198 -> 117; 199 -> 236
          200 -> 183; 201 -> 228; 202 -> 20; 203 -> 203; 204 -> 39; 205 -> 40; 206 -> 50; 207 -> 55
          208 -> 80; 209 -> 26; 210 -> 33; 211 -> 207; 212 -> 177; 213 -> 211; 214 -> 145; 215 -> 235
          216 -> 163; 217 -> 97; 218 -> 75; 219 -> 36; 220 -> 63; 221 -> 115; 222 -> 123; 223 -> 165
          224 -> 170; 225 -> 9; 226 -> 62; 227 -> 160; 228 -> 230; 229 -> 133; 230 -> 38; 231 -> 162
          232 -> 21; 233 -> 155; 234 -> 213; 235 -> 250; 236 -> 52; 237 -> 143; 238 -> 179; 239 -> 218
          240 -> 8; 241 -> 82; 242 -> 89; 243 -> 65; 244 -> 180; 245 -> 125; 246 -> 22; 247 -> 240
          248 -> 29; 249 -> 154; 250 -> 171; 251 -> 225; 252 -> 88; 253 -> 61; 254 -> 112
          else -> 19
        }
        val mixed = seed xor key
        // The low byte of seed xor key, minus the shift and wrapped into 0..255, masks even
        // positions; for example, 10 minus 20 gives -10, which wraps to 246.
        var evenMask = (mixed and 0xff) - shift
        if (evenMask < 0) {
          evenMask += 256
        }
        // The second byte of the mix, wrapped the same way, is the starting mask for odd
        // positions.
        var oddMask = ((mixed and 0xffff) ushr 8) - shift
        if (oddMask < 0) {
          oddMask += 256
        }
        // After each character, its parity's mask is rotated right by 3 within 8 bits and XORed
        // with the character just decoded, so each character depends on all earlier ones of the
        // same parity and the whole string must be decoded from the start.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenMask).toChar()
            evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddMask).toChar()
            oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[i].code) and 0xff
          }
        }
        // The decoded text is interned and cached, so later calls with the same index return it
        // without decoding again.
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }
  }
}
