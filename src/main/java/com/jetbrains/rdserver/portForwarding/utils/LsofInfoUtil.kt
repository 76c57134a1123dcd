/*
 * Finds which Linux processes hold a given port by running lsof and parsing its terse output, and
 * reads a process's command line through ps. Both public lookups return null off Linux, and the
 * port lookup also returns null unless lsof -v exits with 0 and the flag set through setEnabled is
 * true. Every command runs on the IO dispatcher through getOutputInNSeconds, which waits for the
 * process for a bounded time and then logs its stdout and stderr. Log messages and the lsof
 * command prefix come from a string table: init fills it from packed blobs, and unpack decodes
 * each entry on first use and caches it by index.
 */
package com.jetbrains.rdserver.portForwarding.utils

import com.intellij.openapi.diagnostic.thisLogger
import com.intellij.openapi.util.SystemInfo
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.intellij.lang.annotations.Language
import org.jetbrains.annotations.ApiStatus

@ApiStatus.Experimental
@ApiStatus.Internal
object LsofInfoUtil {
  /**
   * Starts false, so getPidsUsingPort returns null until setEnabled(true) is called.
   */
  private var isEnabled = false

  // per-position masks used to unpack the string table
  private val unpackMasks = intArrayOf(10, 37, 122, 39, 25, 83, 3)

  // substitution table used to derive the per-string keys
  private val keyTable = intArrayOf(
    40, 231, 213, 150, 249, 119, 187, 188, 251, 108, 43, 146, 180, 244, 89, 186,
    147, 24, 78, 192, 184, 51, 237, 168, 124, 75, 218, 112, 238, 252, 254, 142,
    176, 29, 185, 243, 128, 131, 133, 203, 132, 233, 155, 204, 232, 166, 228, 171,
    208, 143, 173, 6, 121, 167, 205, 183, 19, 172, 101, 85, 221, 53, 227, 199,
    153, 224, 136, 100, 5, 156, 197, 64, 212, 11, 52, 215, 22, 182, 159, 62,
    10, 114, 82, 67, 139, 141, 18, 4, 145, 42, 242, 80, 157, 12, 91, 90,
    126, 194, 236, 230, 152, 113, 46, 122, 162, 66, 201, 93, 2, 17, 226, 181,
    84, 148, 20, 125, 72, 27, 37, 225, 14, 16, 30, 163, 109, 174, 59, 94,
    68, 47, 240, 61, 164, 154, 135, 8, 7, 105, 134, 106, 207, 44, 74, 222,
    170, 88, 54, 229, 56, 41, 234, 92, 255, 110, 9, 95, 149, 96, 71, 39,
    21, 223, 26, 138, 239, 211, 77, 217, 241, 127, 86, 58, 60, 69, 0, 81,
    220, 198, 35, 117, 219, 76, 206, 253, 191, 250, 70, 73, 28, 214, 209, 195,
    160, 116, 235, 130, 38, 210, 98, 50, 115, 107, 175, 246, 34, 79, 179, 161,
    25, 15, 129, 165, 49, 13, 189, 245, 144, 99, 97, 247, 55, 248, 137, 57,
    123, 87, 65, 32, 158, 178, 31, 200, 216, 1, 63, 102, 48, 193, 33, 196,
    202, 36, 118, 45, 169, 140, 83, 120, 103, 3, 104, 190, 111, 23, 177, 151
  )

  private val packedStrings: Array<String?>
  /**
   * Decoded strings, filled lazily by unpack at the same index as packedStrings.
   */
  private val unpackedStrings: Array<String?>

  init {
    val strings = arrayOfNulls<String>(17)
    var count = 0
    // two packed blobs; each segment is followed by the length of the next one
    for ((blob, firstLength, key) in listOf(Triple("", 16, 31), Triple("", 19, 68))) {
      // Only the first segment of each blob takes its length from the triple; each later length is
      // the char stored right after the previous segment.
      var length = firstLength
      var offset = 0
      while (true) {
        val chars = blob.substring(offset, offset + length).toCharArray()
        var index = 0
        do {
          // The mask is picked by position mod 7, so it repeats every seven chars and is combined
          // with the blob's own key.
          chars[index] = (chars[index].code xor (key xor unpackMasks[index % 7])).toChar()
          index++
        } while (index < chars.size)
        // count is not reset between blobs, so the second blob's strings follow the first's, and
        // both together must fit the 17 slots.
        strings[count++] = String(chars).intern()
        offset += length
        if (offset >= blob.length) break
        length = blob[offset].code
        offset++
      }
    }
    packedStrings = strings
    unpackedStrings = arrayOfNulls(17)
  }

  private suspend fun isLsofAvailable(): Boolean {
    // Only the low 32 bits of the literal are kept; they go into unpack as the seed.
    val stringSeed = 123459438795527L.toInt()
    return try {
      val exitValue = Runtime.getRuntime().let {
        withContext(Dispatchers.IO) {
          it.exec("lsof -v").waitFor() //todo check timeout
        }
      }
      // lsof runs even when the flag is off, because the flag is checked only after the process
      // exits.
      isEnabled && exitValue == 0
    }
    catch (e: IOException) {
      thisLogger().warn(unpack(-603872719, 603878160, stringSeed), e)
      false //disable commands on exceptions
    }
  }

  suspend fun getPidsUsingPort(port: Int): List<Int>? {
    val stringSeed = 65352491365796L.toInt()
    if (!SystemInfo.isLinux) {
      thisLogger().info(unpack(-268989289, -268976161, stringSeed))
      return null
    }
    if (!isLsofAvailable()) {
      thisLogger().info(unpack(-268989290, -268969477, stringSeed))
      return null
    }

    @Language("shell script")
    val getPidCommand = unpack(-268989291, 268991473, stringSeed) + port
    val terseOutput = withContext(Dispatchers.IO) {
      getOutputInOneMinute(getPidCommand)
    } ?: return null
    // For the output "1234\n\n 567 x\n", blank lines are dropped, " 567 x" is trimmed, and the
    // first token of each line is kept, which gives [1234, 567]. A digit run too large for Int
    // makes toIntOrNull return null, so mapNotNull drops it.
    return terseOutput.split("\n").asSequence().filter {
      it.isNotBlank()
    }.map {
      it.trim()
    }.map {
      it.substringBefore(" ")
    }.filter {
      it.all(Char::isDigit)
    }.mapNotNull { it.toIntOrNull() }.toList()
  }

  suspend fun getCommandLineForPid(pid: Int): String? {
    if (!SystemInfo.isLinux) {
      thisLogger().info(unpack(667855252, 667853930, 82690337493163L.toInt()))
      return null
    }
    @Language("shell script")
    val getCommandLine = "ps -q $pid -o command h"
    //this command has 'fixed' format
    return withContext(Dispatchers.IO) {
      // Returns the raw stdout, trailing newline included, or null on timeout.
      getOutputInOneMinute(getCommandLine)
    }
  }

  private fun getOutputInOneMinute(command: String) = getOutputInNSeconds(command, 60L)

  private fun getOutputInNSeconds(command: String, seconds: Long) = Runtime.getRuntime().exec(command).let {
    val stringSeed = 45238095514713L.toInt()
    if (!it.waitFor(seconds, TimeUnit.SECONDS)) {
      thisLogger().warn(unpack(795014503, -794997918, stringSeed) + command + unpack(795014500, -794991102, stringSeed))
      return@let null
    }
    val exitValue = it.exitValue()
    // A non-zero exit is only logged, and stdout is still returned.
    if (exitValue != 0) {
      thisLogger().warn(command + unpack(795014501, -794990813, stringSeed) + exitValue)
    }
    // Both streams are read only after the process has exited.
    val inputStream = it.inputStream.readAllBytes().decodeToString()
    thisLogger().info(command + unpack(795014499, 794995814, stringSeed) + inputStream)
    val errorStream = it.errorStream.readAllBytes().decodeToString()
    thisLogger().info(command + unpack(795014497, 794992233, stringSeed) + errorStream.length +
                      unpack(795014526, -794985207, stringSeed) + errorStream)
    return@let inputStream
  }

  @JvmStatic
  fun setEnabled(newValue: Boolean) {
    isEnabled = newValue
  }

  @JvmStatic
  fun getEnabled(): Boolean = isEnabled

  @JvmStatic
  fun isDisabled(): Boolean = !isEnabled

  private fun unpack(id: Int, key: Int, seed: Int): String {
    // The index is the low 16 bits of id, seed and a constant XORed together, and it must fall
    // within the 17 slots.
    val index = (id xor seed xor 0xfffff937.toInt()) and 0xffff
    if (unpackedStrings[index] == null) {
      val chars = packedStrings[index]!!.toCharArray()
      // Both running keys start from one byte of key xor seed, minus a shift looked up from the
      // first char's low byte, wrapped into 0..255. For example, a byte of 10 with a shift of 40
      // gives -30, which becomes 226.
      val shift = keyTable[chars[0].code and 0xff]
      val mixed = key xor seed
      var evenKey = (mixed and 0xff) - shift
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - shift
      if (oddKey < 0) {
        oddKey += 256
      }
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // After each char is decoded, its parity's key is rotated right by 3 bits within a byte
          // and XORed with that char, so 226 becomes 92 before the XOR.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // The result is cached, so later calls with the same index skip decoding.
      unpackedStrings[index] = String(chars).intern()
    }
    return unpackedStrings[index]!!
  }
}
