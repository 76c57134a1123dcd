/*
 * Keeps retrying a transport session until one run completes normally, then reports how long
 * reconnecting took and suspends until the caller's scope is cancelled. Before each attempt, run
 * reads the latest ConnectionInfo from stateFlow, marks the shared connection state as Connecting
 * and passes a nested lifetime to the supervisor's runSession. Each failure is logged to usage
 * statistics with the tracker's ping values. Ordinary failures wait for a backoff delay and retry,
 * while R and TerminalConnectionException are rethrown unless the URI changed in the meantime. Log
 * text comes from a string table in the companion that is unpacked once and decoded one slot at a
 * time on first use.
 */
package com.jetbrains.thinclient.connection

import com.intellij.platform.split.connection.C.h.C
import com.intellij.platform.split.connection.C.h.R
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import com.jetbrains.rd.platform.codeWithMe.statistics.CodeWithMeLifecycleUsagesCollector
import com.jetbrains.thinclient.connection.errors.TerminalConnectionException
import com.jetbrains.thinclient.connection.reconnect.policy.BackoffStrategy
import com.jetbrains.thinclient.connection.state.ConnectionStates
import com.jetbrains.thinclient.diagnostics.ProtocolPingTracker
import java.util.concurrent.CancellationException
import kotlin.time.TimeSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * Instance fields are all vals, so each call to run owns its own retry loop, ping job and
 * lifetimes.
 */
internal class ReconnectLoop(
  private val stateFlow: StateFlow<ConnectionInfo>,
  private val supervisor: ConnectionSupervisor,
  private val tracker: ProtocolPingTracker,
) {
  /**
   * Never returns normally: it ends by throwing cancellation or a terminal failure, or it reaches
   * awaitCancellation after a successful session.
   */
  suspend fun run(scope: CoroutineScope) {
    // Only the low 32 bits reach decryptString through seed.toInt(), and every call in run passes
    // that same Int.
    val seed = 117536469305865L
    val info = stateFlow.value
    supervisor.log(ConnectionSupervisor.logger, decryptString(-394258560 - 24603, -394258560 - 34771, seed.toInt()) + info.uri)
    // Started before the first attempt and cancelled here only after a session succeeds.
    val pingJob = launchPingTracker(scope, info)

    // One transport lifetime is taken per call to run, and each attempt below nests its own child
    // under it.
    val s = supervisor.transportLifetimes.next()
    var currentInfo: ConnectionInfo = stateFlow.value
    // Marked once before the loop, so the reported delay covers every failed attempt and backoff
    // wait, not just the last attempt.
    val startMark = TimeSource.Monotonic.markNow()
    outer@ while (true) {
      // Checked between attempts, including right after a backoff continue, so a cancelled scope
      // stops the loop.
      scope.ensureActive()
      // Read again for each attempt so that a URI newly published to stateFlow is used by the next
      // try.
      currentInfo = stateFlow.value

      ConnectionStates.current.update(ConnectionStateKind.Connecting)

      val child = s.createNested()
      try {
        // A normal return from runSession counts as a successful reconnection and leaves the loop;
        // any throw goes to the handlers below.
        supervisor.runSession(child.lifetime, currentInfo)
        break@outer
      }
      catch (e: CancellationException) {
        // Cancellation tears down the attempt's lifetime and propagates unchanged, so it is never
        // counted as a failed reconnection or retried.
        child.terminate()
        throw e
      } catch (t: Throwable) {
        child.terminate()
        // Every failure that is not a cancellation is recorded once, with the current direct and
        // UI-thread ping values, before the loop decides whether to retry.
        CodeWithMeLifecycleUsagesCollector.CodeWithMeLifecycleLogger.onReconnectionFailed(supervisor.hostedClient.connectionInfo.session, true, supervisor.hostedClient.connectionInfo.session, tracker.pingDirect.value, tracker.pingUiThread.value )
        // Failures other than R and TerminalConnectionException are retried after a backoff delay
        val isReconnectException = t is R || t is TerminalConnectionException
        if (!isReconnectException) {
          // The loop keeps no attempt count; the wait is whatever the shared BackoffStrategy
          // instance returns next.
          val retryDelay = BackoffStrategy.getInstance().nextDelay()
          supervisor.log(ConnectionSupervisor.logger, decryptString(-394258560 - 24595, -394258560 - 13658, seed.toInt()) + t.message + decryptString(-394258560 - 24596, 394258560 + 20338, seed.toInt()) + retryDelay.toString(), t)
          // delay is cancellable, so cancelling the scope during the wait ends run with
          // CancellationException.
          delay(retryDelay)
          continue
        }
        // A terminal-type failure is retried at once, with no backoff, if stateFlow now holds a
        // different URI from the one this attempt used. For example, an attempt against URI A that
        // fails after the state moved to B loops again and tries B.
        val newUri = stateFlow.value.uri
        if (currentInfo.uri != newUri) {
          supervisor.log(ConnectionSupervisor.logger, decryptString(-394258560 - 24604, -394258560 - 20627, seed.toInt()) + newUri + decryptString(-394258560 - 24601, -394258560 - 11796, seed.toInt()) + currentInfo.uri + decryptString(-394258560 - 24602, -394258560 - 36041, seed.toInt()))
          continue
        }
        // Both branches only log; the same throwable is rethrown afterwards either way.
        if (t is R) {
          supervisor.log(ConnectionSupervisor.logger, decryptString(-394258560 - 24607, 394258560 + 16406, seed.toInt()) + t.message + decryptString(-394258560 - 24608, 394258560 + 33451, seed.toInt()), t)
        }
        else {
          supervisor.log(ConnectionSupervisor.logger, decryptString(-394258560 - 24605, -394258560 - 21416, seed.toInt()) + (t as C).message + decryptString(-394258560 - 24606, -394258560 - 20664, seed.toInt()), t)
        }
        throw t
      }
    }
    // Read before the ping job is cancelled and the reconnection reported, so the value leaves out
    // that bookkeeping.
    val reconnectDelay = startMark.elapsedNow()
    pingJob.cancel()
    // A cancellation that arrives while the last session is finishing stops here, before the
    // reconnection is reported.
    scope.ensureActive()
    supervisor.reportReconnection(reconnectDelay)
    supervisor.log(ConnectionSupervisor.logger, decryptString(-394258560 - 24593, -394258560 - 35688, seed.toInt()) + currentInfo.uri + decryptString(-394258560 - 24594, 394258560 + 15579, seed.toInt()) + reconnectDelay.inWholeMilliseconds + decryptString(-394258560 - 24599, 394258560 + 8487, seed.toInt()))
    // Keeps the coroutine suspended after success so that run ends only through cancellation.
    awaitCancellation()
  }

  /**
   * The launched job on Dispatchers.Default does nothing but wait for cancellation; its only
   * effect is to stay active until pingJob.cancel or the scope ends.
   */
  private fun launchPingTracker(scope: CoroutineScope, info: ConnectionInfo): Job {
    return scope.launch(Dispatchers.Default) {
      awaitCancellation()
    }
  }

  companion object {
    /**
     * encodedStrings holds the 14 unpacked entries, and decodedStrings caches each entry's decoded
     * text under the same slot index.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Unpacks the encoded string table
    init {
      // Fills the table in two passes over length-prefixed segments: the first pass starts with
      // segment length '+'.code and key 66, the second with length 3 and key 21, and lastBlob
      // stops the loop after the second pass.
      val strings = arrayOfNulls<String>(14)
      var count = 0
      var blob = ""
      var blobLength = "".length
      var segmentLength = '+'.code
      var position = -1
      var key = 66
      var lastBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var index = 0
        do {
          // The mask cycles every 7 characters; for example, index 9 uses the entry for 9 % 7 = 2.
          val mask = when (index % 7) {
            0 -> 118
            1 -> 79
            2 -> 99
            3 -> 105
            4 -> 111
            5 -> 65
            else -> 22
          }
          chars[index] = (chars[index].code xor (key xor mask)).toChar()
          index++
        } while (index < chars.size)
        // Segments fill strings in order across both passes, so the slots decryptString asks for
        // are positions in this combined sequence.
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < blobLength) {
          // The character right after a segment gives the next segment's length, and the increment
          // at the top of the loop then steps past it.
          segmentLength = blob[position].code
          continue
        }
        if (lastBlob) {
          break
        }
        blob = ""
        blobLength = "".length
        // Resets every cursor for the second pass; setting lastBlob makes the end of this pass
        // exit the loop.
        segmentLength = 3
        position = -1
        key = 21
        lastBlob = true
      }
      encodedStrings = strings
      // Every cache slot starts null, so each slot is decoded lazily on its first request.
      decodedStrings = arrayOfNulls(14)
    }

    // Lazily decodes one entry of the encoded string table
    private fun decryptString(slotCode: Int, keyCode: Int, seed: Int): String {
      // The slot comes from slotCode, the seed and a fixed constant, keeping only the low 16 bits;
      // callers must pass codes that land in 0..13 for the array access to succeed.
      val slot = (slotCode xor seed xor 0xfffffd6c.toInt()) and 0xffff
      // Each cached slot is returned without decoding again.
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        // The low byte of the first encoded character selects a value from this 256-entry table,
        // and that value is subtracted from both starting keys.
        val shift = when (chars[0].code and 0xff) {
          0 -> 19
          1 -> 63
          2 -> 137
          3 -> 96
          4 -> 9
          5 -> 209
          6 -> 235
          7 -> 104
          8 -> 75
          9 -> 98
          10 -> 131
          11 -> 90
          12 -> 76
          13 -> 255
          14 -> 188
          15 -> 172
          16 -> 49
          17 -> 168
          18 -> 103
          19 -> 230
          20 -> 55
          21 -> 215
          22 -> 169
          23 -> 239
          24 -> 51
          25 -> 113
          26 -> 234
          27 -> 106
          28 -> 73
          29 -> 144
          30 -> 70
          31 -> 21
          32 -> 39
          33 -> 102
          34 -> 26
          35 -> 175
          36 -> 80
          37 -> 204
          38 -> 120
          39 -> 78
          40 -> 179
          41 -> 140
          42 -> 60
          43 -> 151
          44 -> 237
          45 -> 236
          46 -> 42
          47 -> 194
          48 -> 115
          49 -> 146
          50 -> 206
          51 -> 178
          52 -> 165
          53 -> 246
          54 -> 86
          55 -> 242
          56 -> 64
          57 -> 74
          58 -> 77
          59 -> 189
          60 -> 207
          61 -> 243
          62 -> 136
          63 -> 110
          64 -> 0
          65 -> 95
          66 -> 89
          67 -> 213
          68 -> 156
          69 -> 50
          70 -> 82
          71 -> 210
          72 -> 99
          73 -> 112
          74 -> 153
          75 -> 8
          76 -> 158
          77 -> 111
          78 -> 171
          79 -> 187
          80 -> 10
          81 -> 32
          82 -> 160
          83 -> 59
          84 -> 7
          85 -> 224
          86 -> 114
          87 -> 123
          88 -> 193
          89 -> 83
          90 -> 30
          91 -> 241
          92 -> 3
          93 -> 254
          94 -> 227
          95 -> 163
          96 -> 248
          97 -> 183
          98 -> 44
          99 -> 203
          100 -> 107
          101 -> 251
          102 -> 161
          103 -> 252
          104 -> 24
          105 -> 101
          106 -> 152
          107 -> 91
          108 -> 94
          109 -> 219
          110 -> 27
          111 -> 231
          112 -> 81
          113 -> 12
          114 -> 62
          115 -> 25
          116 -> 147
          117 -> 66
          118 -> 93
          119 -> 154
          120 -> 46
          121 -> 108
          122 -> 132
          123 -> 118
          124 -> 38
          125 -> 245
          126 -> 164
          127 -> 192
          128 -> 54
          129 -> 79
          130 -> 238
          131 -> 229
          132 -> 122
          133 -> 198
          134 -> 221
          135 -> 217
          136 -> 232
          137 -> 35
          138 -> 199
          139 -> 155
          140 -> 202
          141 -> 37
          142 -> 68
          143 -> 162
          144 -> 28
          145 -> 29
          146 -> 226
          147 -> 228
          148 -> 72
          149 -> 139
          150 -> 214
          151 -> 52
          152 -> 134
          153 -> 6
          154 -> 167
          155 -> 117
          156 -> 218
          157 -> 138
          158 -> 36
          159 -> 20
          160 -> 211
          161 -> 84
          162 -> 173
          163 -> 33
          164 -> 182
          165 -> 233
          166 -> 150
          167 -> 88
          168 -> 100
          169 -> 240
          170 -> 130
          171 -> 1
          172 -> 212
          173 -> 201
          174 -> 92
          175 -> 247
          176 -> 133
          177 -> 13
          178 -> 249
          179 -> 200
          180 -> 223
          181 -> 124
          182 -> 71
          183 -> 159
          184 -> 148
          185 -> 191
          186 -> 135
          187 -> 2
          188 -> 11
          189 -> 119
          190 -> 65
          191 -> 48
          192 -> 5
          193 -> 186
          194 -> 15
          195 -> 85
          196 -> 170
          197 -> 208
          198 -> 220
          199 -> 180
          200 -> 4
          201 -> 121
          202 -> 61
          203 -> 216
          204 -> 16
          205 -> 128
          206 -> 222
          207 -> 67
          208 -> 196
          209 -> 34
          210 -> 14
          211 -> 181
          212 -> 149
          213 -> 145
          214 -> 177
          215 -> 87
          216 -> 45
          217 -> 58
          218 -> 125
          219 -> 184
          220 -> 190
          221 -> 185
          222 -> 69
          223 -> 18
          224 -> 47
          225 -> 56
          226 -> 143
          227 -> 57
          228 -> 129
          229 -> 41
          230 -> 127
          231 -> 244
          232 -> 166
          233 -> 109
          234 -> 141
          235 -> 17
          236 -> 205
          237 -> 197
          238 -> 225
          239 -> 157
          240 -> 142
          241 -> 43
          242 -> 31
          243 -> 195
          244 -> 97
          245 -> 116
          246 -> 40
          247 -> 22
          248 -> 174
          249 -> 23
          250 -> 253
          251 -> 176
          252 -> 53
          253 -> 105
          254 -> 126
          else -> 250
        }
        // keyCode and seed combine into two 8-bit starting keys, the low byte for even positions
        // and the next byte for odd positions, each reduced by shift modulo 256. For example, a
        // byte of 10 with shift 30 gives 10 - 30 + 256 = 236.
        val mixed = keyCode xor seed
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate key streams. After each character its key is rotated
        // right by 3 within 8 bits and XORed with the character just decoded, so each output
        // depends on all earlier characters of the same parity.
        for (index in chars.indices) {
          if (index % 2 == 0) {
            chars[index] = (chars[index].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[index].code) and 0xff
          }
          else {
            chars[index] = (chars[index].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[index].code) and 0xff
          }
        }
        // Interning lets repeated lookups return one shared instance for equal text.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
