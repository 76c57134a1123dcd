/*
 * Checks whether a forwarded port can be added next to an existing list, returning null when it
 * passes or a PortForwardingResult for the first failed check. validatePort picks a path from the
 * configuration kind. Global and per-client direct ports, and per-client reversed ports, get a
 * range check, a duplicate check and a cycle check. Exposed ports get only the range check. Error
 * and log message texts come from a per-slot cache, filled from a table unpacked once when the
 * object is initialized.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientDirectForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration

/**
 * Validates forwarded ports: checks that a port number lies in the valid range, is not forwarded yet
 * and does not cause cyclic forwarding together with the already forwarded ports.
 */
internal object ForwardedPortValidator {

  // Per-position masks used to unpack the string table
  private val CHUNK_MASKS = intArrayOf(105, 14, 22, 20, 114, 64, 70)

  // Substitution table selecting the key shift from the first character of a packed string
  private val KEY_SHIFTS = intArrayOf(
    42, 127, 36, 210, 90, 185, 94, 100, 122, 123, 98, 154, 70, 182, 95, 64,
    244, 195, 211, 6, 172, 34, 91, 47, 18, 118, 81, 220, 252, 106, 67, 108,
    216, 203, 0, 96, 187, 132, 5, 140, 218, 152, 17, 102, 204, 238, 23, 44,
    8, 205, 232, 163, 208, 7, 13, 29, 46, 248, 225, 33, 121, 54, 89, 10,
    151, 241, 77, 92, 73, 80, 180, 222, 198, 215, 194, 129, 53, 69, 125, 149,
    25, 4, 164, 253, 114, 156, 52, 159, 65, 109, 88, 236, 56, 126, 141, 82,
    41, 227, 137, 35, 223, 158, 255, 72, 116, 175, 87, 153, 157, 184, 179, 37,
    176, 40, 167, 213, 68, 199, 120, 207, 105, 228, 196, 237, 181, 110, 221, 9,
    2, 128, 246, 171, 61, 75, 103, 60, 20, 112, 206, 231, 165, 11, 233, 188,
    57, 83, 74, 254, 219, 214, 27, 113, 71, 217, 200, 224, 191, 107, 193, 138,
    249, 147, 134, 28, 226, 58, 160, 22, 38, 148, 229, 119, 55, 212, 21, 51,
    93, 143, 48, 170, 30, 43, 173, 131, 101, 161, 104, 250, 24, 192, 45, 14,
    243, 49, 186, 117, 39, 150, 99, 26, 66, 63, 239, 85, 136, 145, 169, 84,
    230, 251, 202, 162, 209, 168, 178, 12, 15, 189, 247, 78, 32, 234, 155, 190,
    62, 130, 235, 183, 97, 197, 3, 124, 19, 16, 135, 31, 144, 242, 76, 86,
    142, 240, 133, 1, 177, 59, 139, 50, 245, 166, 79, 146, 111, 115, 174, 201
  )

  /**
   * Object initializers run in declaration order, so CHUNK_MASKS is already set when
   * decodeStringTable reads it here; moving this line above the mask arrays would break that.
   */
  private val encryptedStrings: Array<String?> = decodeStringTable()
  /**
   * One cache entry per table slot, with the same size of 8; a slot stays null until decryptString
   * first asks for it.
   */
  private val decryptedStrings = arrayOfNulls<String>(8)

  private val logger: Logger = Logger.getInstance(ForwardedPortValidator::class.java)

  /**
   * The first matching predicate wins, so a configuration that is both global and per-client
   * direct still takes the direct path. One that matches none throws IllegalStateException through
   * error().
   */
  fun validatePort(ports: List<ForwardedPort>, port: ForwardedPort): PortForwardingResult? {
    val configuration = port.configuration
    val result = when {
      configuration.isGlobalForwardedPort() -> validateDirectPort(ports, port)
      configuration.isPerClientDirectForwardedPort() -> validateDirectPort(ports, port)
      configuration.isPerClientReversedForwardedPort() -> validateReversePort(ports, port)
      configuration.isExposedPort() -> validateExposedPort(port)
      else -> error(
        decryptString(1946470912, -1946469447, 1946455526) + configuration::class.simpleName
      )
    }

    // With the lambda form of debug, the message string is built only when debug logging is
    // enabled.
    logger.debug { decryptString(1946470913, -1946475339, 1946455526) + result }

    return result
  }

  /**
   * Null means the number is contained in validPortsRange; otherwise the error carries both the
   * number and the range.
   */
  fun validatePortInRange(portNumber: Int): PortForwardingResult? {
    val validPortsRange = PortForwardingConfiguration.validPortsRange
    return if (portNumber in validPortsRange) null else PortForwardingResult.PortOutOfValidRange(
      portNumber, PortForwardingConfiguration.validPortsRange
    )
  }

  /**
   * The checks run in a fixed order (range, backend duplicate, backend cycle) and only the first
   * failure is reported. Calling this with a reversed or exposed configuration throws
   * IllegalArgumentException from require.
   */
  private fun validateDirectPort(ports: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    require(forwardedPort.configuration.isGlobalForwardedPort() || forwardedPort.configuration.isPerClientDirectForwardedPort()) {
      decryptString(1801590128, 1801586003, 1801605776) + forwardedPort.configuration.javaClass.simpleName
    }

    val targetPortNumber = forwardedPort.targetPortNumber

    // The return inside let leaves validateDirectPort itself, not only the lambda, because let is
    // inline.
    validatePortInRange(targetPortNumber)?.let { error ->
      return error
    }

    // A target number that already appears among the backend forwardings is rejected before any
    // cycle search runs.
    val hasExistingForwarding = ForwardedPortsFilter.filterBackendForwardedPorts(ports, targetPortNumber).isNotEmpty()
    if (hasExistingForwarding) {
      return PortForwardingResult.PortAlreadyForwarded(targetPortNumber)
    }

    if (isBackendCyclicForwarding(ports, targetPortNumber)) {
      return PortForwardingResult.CyclicForwardingError(targetPortNumber)
    }

    return null
  }

  /**
   * Mirrors validateDirectPort, using the frontend duplicate filter and the frontend cycle check.
   */
  private fun validateReversePort(ports: List<ForwardedPort>, forwardedPort: ForwardedPort): PortForwardingResult? {
    require(forwardedPort.configuration.isPerClientReversedForwardedPort()) {
      decryptString(-1066182264, 1066191699, -1066197399) + forwardedPort.configuration.javaClass.simpleName
    }

    val targetPortNumber = forwardedPort.targetPortNumber

    validatePortInRange(targetPortNumber)?.let { error ->
      return error
    }

    val hasExistingForwarding = ForwardedPortsFilter.filterFrontendForwardedPorts(ports, targetPortNumber).isNotEmpty()
    if (hasExistingForwarding) {
      return PortForwardingResult.PortAlreadyForwarded(targetPortNumber)
    }

    if (isFrontendCyclicForwarding(ports, targetPortNumber)) {
      return PortForwardingResult.CyclicForwardingError(targetPortNumber)
    }

    return null
  }

  /**
   * Exposed ports skip the duplicate and cycle checks entirely, so only an out-of-range number can
   * fail.
   */
  private fun validateExposedPort(forwardedPort: ForwardedPort): PortForwardingResult? {
    require(forwardedPort.configuration.isExposedPort()) {
      decryptString(896768529, 896780350, 896785907) + forwardedPort.configuration::class.simpleName
    }

    val targetPortNumber = forwardedPort.targetPortNumber

    return validatePortInRange(targetPortNumber)
  }

  private fun isCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    return isBackendCyclicForwarding(ports, portNumber) || isFrontendCyclicForwarding(ports, portNumber)
  }

  /**
   * Collects direct ports whose target is portNumber and reversed ports whose counterpart is
   * portNumber. It then tests every pair, so the cost grows with the product of the two list
   * sizes. If either list is empty, the result is false without pairing.
   */
  private fun isBackendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    var directPorts =
      ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(ports, PortDirectionType.DIRECT, portNumber)

    if (directPorts.isEmpty()) return false

    val reversePorts = ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(
      ports, PortDirectionType.REVERSED, portNumber
    )

    if (reversePorts.isEmpty()) return false

    for (directPort in directPorts) {
      for (reversePort in reversePorts) {
        if (isPortsCauseCyclicForwarding(directPort, reversePort)) {
          return true;
        }
      }
    }

    return false
  }

  /**
   * Swaps the roles used by isBackendCyclicForwarding: direct ports are matched on their
   * counterpart and reversed ports on their target.
   */
  private fun isFrontendCyclicForwarding(ports: List<ForwardedPort>, portNumber: Int): Boolean {
    var directPorts =
      ForwardedPortsFilter.filterForwardedPortsByCounterpartPortNumber(ports, PortDirectionType.DIRECT, portNumber)

    if (directPorts.isEmpty()) return false

    val reversePorts = ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(
      ports, PortDirectionType.REVERSED, portNumber
    )

    if (reversePorts.isEmpty()) return false

    for (directPort in directPorts) {
      for (reversePort in reversePorts) {
        if (isPortsCauseCyclicForwarding(directPort, reversePort)) {
          return true;
        }
      }
    }

    return false;
  }

  /**
   * Two ports form a loop when each one's target is the other's counterpart. Example: direct
   * 8080→9090 and reversed target 9090 with counterpart 8080 give true; a reversed target of 9091
   * gives false.
   */
  private fun isPortsCauseCyclicForwarding(directPort: ForwardedPort, reversePort: ForwardedPort): Boolean {
    if (directPort.targetPortNumber != reversePort.counterpartPortNumber) {
      return false
    }

    return directPort.counterpartPortNumber == reversePort.targetPortNumber
  }

  // Unpacks the string table: each packed blob is split into length-prefixed chunks masked with the blob's key
  private fun decodeStringTable(): Array<String?> {
    // Slots are filled in order across all blobs through count; the total number of chunks must
    // not exceed 8.
    val table = arrayOfNulls<String>(8)
    var count = 0
    for ((blob, firstChunkLength, blobKey) in listOf(Triple("", 5, 103), Triple("", 67, 39))) {
      var chunkLength = firstChunkLength
      // Starting at -1 lets the increment at the top of the loop land the first chunk at offset 0.
      // On later passes the same increment skips the length character that precedes each chunk.
      var offset = -1
      while (true) {
        offset++
        val chars = blob.substring(offset, offset + chunkLength).toCharArray()
        var index = 0
        do {
          // The mask repeats every 7 positions, and each position also folds in the blob's own
          // key.
          chars[index] = (chars[index].code xor (blobKey xor CHUNK_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        table[count++] = String(chars).intern()
        offset += chunkLength
        // For example, with a first length of 5 the chunk covers offsets 0..4. The offset then
        // becomes 5, where the next length is read, and the next chunk starts at 6. The loop ends
        // once the offset reaches the blob's end.
        if (offset >= blob.length) break
        chunkLength = blob[offset].code
      }
    }
    return table
  }

  // Decrypts a string of the table on first use and caches it
  private fun decryptString(id: Int, seed: Int, key: Int): String {
    // The slot comes from id, key and a constant, kept to 16 bits. It must fall in 0..7, or the
    // array access throws.
    val slot = (id xor key xor 0x47e4) and 0xffff
    if (decryptedStrings[slot] == null) {
      val chars = encryptedStrings[slot]!!.toCharArray()
      // The low byte of the first character picks the shift, so strings with different first
      // characters start from different masks.
      val shift = KEY_SHIFTS[chars[0].code and 0xff]
      val mixed = seed xor key
      // Subtracting the shift can go negative; adding 256 wraps it back into 0..255. The odd mask
      // below does the same.
      var evenMask = (mixed and 0xff) - shift
      if (evenMask < 0) {
        evenMask += 256
      }
      var oddMask = ((mixed and 0xffff) ushr 8) - shift
      if (oddMask < 0) {
        oddMask += 256
      }
      // Even and odd positions use separate masks. After each character, its mask is rotated right
      // by 3 within one byte and XORed with the just-produced character, so every output depends
      // on the earlier characters of the same parity.
      for (index in chars.indices) {
        if (index % 2 == 0) {
          chars[index] = (chars[index].code xor evenMask).toChar()
          evenMask = (((evenMask ushr 3) or (evenMask shl 5)) xor chars[index].code) and 0xff
        } else {
          chars[index] = (chars[index].code xor oddMask).toChar()
          oddMask = (((oddMask ushr 3) or (oddMask shl 5)) xor chars[index].code) and 0xff
        }
      }
      // Later calls that reach the same slot return this cached value, whatever seed they pass.
      decryptedStrings[slot] = String(chars).intern()
    }
    return decryptedStrings[slot]!!
  }
}
