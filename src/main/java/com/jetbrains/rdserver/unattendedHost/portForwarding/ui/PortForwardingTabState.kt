/*
 * Holds the reactive state of a port-forwarding tab: status flags, three subtype-specific port
 * lists and a combined list that mirrors them. New ports are routed to their list by runtime type,
 * and every change to those lists rebuilds the combined list through subscriptions made in the
 * constructor. Index-based removal treats the three lists as one sequence in reverse, direct,
 * exposed order, matching the combined list. The companion object decodes and caches the text of
 * the error raised for an unsupported port type.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedDirectPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedExposedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedPortUiData
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data.ForwardedReversePortUiData

@Suppress("EqualsOrHashCode")
data class PortForwardingTabState(
  var isSaving: Boolean = false,
  val hasPorts: Property<Boolean> = Property(false),
  val selectedPort: Property<ForwardedPortUiData?> = Property(null),
  val reverseForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val directForwardPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val exposedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),
  val allForwardedPorts: ViewableList<ForwardedPortUiData> = ViewableList(),

  val isRemote: Property<Boolean> = Property(false),
  val hasUnsavedChanges: OptProperty<Boolean> = OptProperty(false),
  var hasNoInputErrors: Property<Boolean> = Property(true),
) {

  /**
   * Fixed order reverse, direct, exposed; removeForwardedPortAt and updateAllForwardedPortsList
   * both depend on it.
   */
  val allListsForForwardedPorts =
    listOf(
      reverseForwardPorts,
      directForwardPorts,
      exposedPorts,
    )

  init {
    // Subscriptions use the eternal lifetime, so they last as long as this object, and each change
    // to any list triggers one full rebuild of allForwardedPorts.
    allListsForForwardedPorts.forEach { it.advise(Lifetime.Eternal) { updateAllForwardedPortsList() } }
  }

  /**
   * Maps an index into the combined order onto one list. Example: reverse has 2 items and direct
   * has 3, so index 3 becomes 1 and removes direct[1].
   */
  fun removeForwardedPortAt(index: Int): ForwardedPortUiData? {
    var localIndex = index
    for (list in allListsForForwardedPorts) {
      if (localIndex < list.size) {
        return list.removeAt(localIndex)
      }
      // Skips past this list's items so the index becomes relative to the next list.
      localIndex -= list.size
    }
    // Reached when the index is at or past the total of all three sizes.
    return null
  }

  /**
   * Throws IllegalStateException for any subtype other than the three handled ones.
   */
  fun addForwardedPort(portData: ForwardedPortUiData) {
    this.findTargetForwardedPortsList(portData).add(portData)
  }

  /**
   * Adds one at a time, so n ports cause n rebuilds of the combined list.
   */
  fun addForwardedPorts(portsData: List<ForwardedPortUiData>) {
    portsData.forEach { this.addForwardedPort(it) }
  }

  /**
   * Removal uses the list's equality check and does nothing if the item is absent.
   */
  fun removeForwardedPort(portData: ForwardedPortUiData) {
    this.findTargetForwardedPortsList(portData).remove(portData)
  }

  private fun findTargetForwardedPortsList(portUiData: ForwardedPortUiData): ViewableList<ForwardedPortUiData> = when {
    portUiData is ForwardedReversePortUiData -> reverseForwardPorts
    portUiData is ForwardedExposedPortUiData -> exposedPorts
    portUiData is ForwardedDirectPortUiData -> directForwardPorts
    else -> error(decryptString(-2035648170 - 15944, -2035648170 - 29832, 67480266856665L.toInt()) + portUiData::class.java.simpleName)
  }

  /**
   * Clear then refill, so the combined list always matches the current contents of the three lists
   * in their fixed order.
   */
  private fun updateAllForwardedPortsList() {
    allForwardedPorts.clear()
    allForwardedPorts.addAll(reverseForwardPorts)
    allForwardedPorts.addAll(directForwardPorts)
    allForwardedPorts.addAll(exposedPorts)
  }

  companion object {
    /**
     * Cache of decoded results, indexed the same way as encryptedStrings.
     */
    private val decryptedStrings = arrayOfNulls<String>(34)
    private val encryptedStrings: Array<String?>

    // Per-string start offsets, selected by the low byte of the first encoded char
    private val CHAR_OFFSETS = intArrayOf(
      183, 0, 155, 146, 238, 90, 8, 78, 66, 116,
      83, 64, 112, 213, 44, 197, 198, 43, 233, 104,
      11, 34, 143, 153, 177, 250, 227, 72, 19, 48,
      9, 7, 52, 76, 120, 28, 216, 93, 56, 13,
      65, 129, 80, 187, 176, 123, 193, 26, 101, 188,
      33, 39, 20, 224, 54, 182, 100, 127, 231, 181,
      158, 32, 159, 232, 126, 215, 147, 36, 94, 161,
      149, 131, 107, 1, 194, 70, 241, 117, 3, 252,
      61, 242, 14, 45, 46, 211, 23, 196, 87, 95,
      118, 173, 110, 58, 137, 139, 170, 203, 246, 174,
      98, 240, 189, 185, 75, 119, 254, 71, 125, 105,
      249, 217, 135, 68, 200, 60, 202, 210, 59, 236,
      53, 230, 134, 35, 151, 156, 164, 199, 128, 38,
      133, 73, 17, 15, 102, 253, 67, 130, 167, 81,
      142, 132, 248, 228, 144, 157, 10, 47, 162, 184,
      37, 55, 113, 201, 154, 171, 74, 219, 18, 84,
      85, 99, 121, 77, 234, 204, 209, 235, 91, 172,
      114, 5, 69, 208, 31, 192, 4, 179, 222, 206,
      168, 51, 225, 30, 111, 41, 25, 166, 152, 22,
      57, 255, 108, 29, 138, 148, 136, 239, 244, 186,
      214, 212, 251, 247, 175, 150, 103, 79, 96, 145,
      82, 218, 89, 180, 62, 195, 223, 237, 12, 191,
      124, 163, 40, 229, 243, 169, 63, 97, 160, 140,
      190, 27, 50, 205, 226, 109, 245, 221, 92, 88,
      165, 207, 141, 21, 220, 42, 122, 106, 86, 16,
      6, 115, 178, 49, 2, 24,
    )

    init {
      val strings = arrayOfNulls<String>(34)
      val count = decodeChunks("", 8, 43, strings, 0)
      // Starts at the count returned by the first call, so both calls fill one shared 34-slot
      // array.
      decodeChunks("", 19, 59, strings, count)
      encryptedStrings = strings
    }

    // Splits the data into length-prefixed chunks and XORs each chunk with the mask and a 7-step key
    private fun decodeChunks(data: String, firstLength: Int, mask: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var chunkLength = firstLength
      // Starts at -1 because the loop increments it first, and later passes use the increment to
      // step over each chunk's length character.
      var position = -1
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // Each character is XORed with the mask and a key that cycles with period 7 over the
          // character position.
          val key = when (j % 7) {
            0 -> 121
            1 -> 59
            2 -> 113
            3 -> 13
            4 -> 39
            5 -> 97
            else -> 1
          }
          chars[j] = (chars[j].code xor (mask xor key)).toChar()
        }
        target[count++] = String(chars).intern()
        position += chunkLength
        if (position >= data.length) {
          return count
        }
        // The character just after a chunk gives the length of the next chunk.
        chunkLength = data[position].code
      }
    }

    // Decodes one entry of the string table on first use and caches it
    private fun decryptString(key: Int, seed: Int, salt: Int): String {
      // The low 16 bits of the combined XOR pick the slot in both arrays.
      val index = (key xor salt xor 0xffffe3da.toInt()) and 0xffff
      decryptedStrings[index]?.let { return it }
      val chars = encryptedStrings[index]!!.toCharArray()
      // The low byte of the first stored character selects the offset shared by both running keys.
      val offset = CHAR_OFFSETS[chars[0].code and 0xff]
      val mixed = seed xor salt
      // Example: if mixed is 0x1234 and offset is 0x10, evenKey is 0x24 and oddKey is 0x02;
      // negative results wrap by adding 256.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Each key is rotated right by 3 within 8 bits and XORed with the decoded character, so
          // every output depends on the earlier characters of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val result = String(chars).intern()
      decryptedStrings[index] = result
      return result
    }
  }
}
