/*
 * Keeps the server's list of forwarded ports and guards every change to it. Ports are added
 * through createDirectPort or createReversePort. Each one checks the thread and the enabled flag,
 * validates the new port against a snapshot of the current list, and only then appends it. The
 * reverse variant also waits for the controller client to confirm. The one observable list is
 * shared by creation, removal and the getPorts queries, which all expect the event dispatch
 * thread. Log and error messages are built from entries of a companion string table that is
 * decoded on first use and cached.
 */
package com.jetbrains.rdserver.portForwarding.internal

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.util.application
import com.intellij.util.concurrency.ThreadingAssertions
import com.intellij.util.concurrency.annotations.RequiresEdt
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortAlreadyForwardedException
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isGlobalForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
import com.jetbrains.rd.platform.util.idea.LifetimedService
import com.jetbrains.rd.util.reactive.IViewableList
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList
import com.jetbrains.rdserver.core.getProtocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpForwardingConfigurationImpl
import com.jetbrains.rdserver.portForwarding.internal.configuration.PerClientTcpReversedForwardingConfigurationImpl
import com.jetbrains.rdserver.unattendedHost.getControllerSessionOrNull

/**
 * Abstract, so concrete subclasses decide when ports are created through the protected create
 * methods, while the list itself stays private to this class.
 */
@Suppress("DEPRECATION")
abstract class PortForwardingManagerImpl : LifetimedService(), PortForwardingManager {
  /**
   * Starts false, so both create methods fail their require check until something sets it to true;
   * isPortForwardingEnabled reads it.
   */
  val portForwardingEnabled = Property(false)
  /**
   * The only mutable handle on the list; each add or remove fires ViewableList change events to
   * anyone viewing forwardedPorts.
   */
  private val mutableForwardedPortsList: ViewableList<ForwardedPortImpl> = ViewableList()
  /**
   * The same list object typed as read-only, handed to the validator and filters so they can
   * inspect it but not modify it.
   */
  internal val forwardedPorts: IViewableList<ForwardedPortImpl> = mutableForwardedPortsList


  companion object {
    /**
     * Stores the token in a companion-wide field shared by every instance; passing null clears it.
     */
    fun setGuardToken(token: String?) {
      com.jetbrains.rdserver.portForwarding.internal.PortForwardingManagerImpl.Companion.guardToken = token
    }
    fun getGuardToken(): String? {
      return com.jetbrains.rdserver.portForwarding.internal.PortForwardingManagerImpl.Companion.guardToken
    }
    private var guardToken: String? = null
    private val switchTable = intArrayOf(
      193, 98, 83, 121, 112, 171, 157, 231,
      26, 138, 22, 184, 96, 91, 62,
      128, 190, 66, 7, 40, 90, 125,
      233, 252, 81, 158, 201, 235, 50,
      4, 64, 71, 129, 0, 204, 139,
      73, 84, 97, 100, 183, 159, 203,
      15, 57, 200, 72, 108, 107, 109,
      34, 191, 162, 186, 137, 228, 254,
      35, 226, 18, 60, 114, 192, 17,
      69, 135, 243, 172, 116, 44, 49,
      244, 214, 219, 248, 111, 247, 32,
      75, 199, 105, 51, 140, 82, 76,
      149, 223, 141, 194, 74, 94, 89,
      217, 155, 163, 29, 65, 165, 31,
      152, 246, 2, 161, 67, 8, 61,
      229, 48, 236, 24, 41, 164, 205,
      3, 216, 25, 5, 147, 207, 154,
      166, 224, 93, 58, 59, 120, 110,
      1, 188, 168, 103, 182, 12, 14,
      45, 33, 80, 37, 132, 55, 11,
      167, 77, 221, 234, 198, 53, 196,
      101, 95, 251, 153, 54, 6, 174,
      10, 255, 211, 178, 13, 20, 169,
      212, 86, 126, 104, 215, 70, 213,
      30, 185, 106, 124, 210, 232, 133,
      148, 227, 115, 102, 189, 222, 146,
      209, 118, 131, 249, 187, 143, 145,
      39, 63, 68, 250, 181, 160, 16,
      170, 245, 197, 9, 206, 46, 21,
      56, 134, 38, 43, 92, 42, 241,
      195, 127, 113, 237, 136, 253, 119,
      130, 47, 99, 85, 202, 240, 177,
      144, 79, 151, 36, 208, 230, 19,
      239, 87, 176, 52, 175, 218, 225,
      179, 28, 156, 142, 27, 23, 123,
      238, 242, 78, 180, 173, 117, 122,
      150, 88, 220
    )
    /**
     * Filled once by init; decodedStrings caches each decoded result at the same index, with 36
     * slots in each array.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Unpacks the two length-prefixed blobs into the table of encoded strings.
    init {
      // Each segment is XORed character by character with xorKey xor a mask picked by j mod 7,
      // then interned into the next slot; the character right after a segment gives the next
      // segment's length.
      val strings = arrayOfNulls<String>(36)
      var count = 0
      var blob = ""
      var blobLength = blob.length
      var segmentLength = 6
      var position = -1
      var xorKey = 106
      var secondBlob = false
      while (true) {
        position++
        val chars = blob.substring(position, position + segmentLength).toCharArray()
        var j = 0
        do {
          val mask = when (j % 7) {
            0 -> 101
            1 -> 17
            2 -> 102
            3 -> 1
            4 -> 58
            5 -> 61
            else -> 88
          }
          chars[j] = (chars[j].code xor (xorKey xor mask)).toChar()
          j++
        } while (j < chars.size)
        strings[count++] = String(chars).intern()
        position += segmentLength
        if (position < blobLength) {
          segmentLength = blob[position].code
          continue
        }
        // When the first blob ends, the loop restarts on the second blob with its own starting
        // length and key, and it stops when that one ends.
        if (secondBlob) break
        blob = ""
        blobLength = blob.length
        segmentLength = 47
        position = -1
        xorKey = 115
        secondBlob = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(36)
    }

    // Decodes an entry of the string table on first use and caches it.
    private fun decodeString(index: Int, key: Int, seed: Int): String {
      // The 16-bit slot comes from index xor seed xor a fixed constant; callers must pass values
      // that land in 0..35 or the array access throws.
      val slot = (index xor seed xor -0x19d0) and 0xffff
      if (decodedStrings[slot] == null) {
        val encoded = encodedStrings[slot]!!.toCharArray()
        // The encoded entry's first character, masked to 0..255, selects an offset that is
        // subtracted from both key bytes.
        val offset = switchTable[encoded[0].code and 0xff]
        val mixed = key xor seed
        // Even positions use the low byte of key xor seed, and odd positions use the next byte,
        // each minus the offset and wrapped into 0..255; for example, a low byte of 10 with offset
        // 20 gives -10, then 246.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in encoded.indices) {
          if (j % 2 == 0) {
            encoded[j] = (encoded[j].code xor evenKey).toChar()
            // After each character the key is rotated right by 3 within 8 bits and mixed with the
            // decoded character, so every output depends on all earlier characters at the same
            // parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor encoded[j].code) and 0xff
          } else {
            encoded[j] = (encoded[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor encoded[j].code) and 0xff
          }
        }
        decodedStrings[slot] = String(encoded).intern()
      }
      return decodedStrings[slot]!!
    }

    private val logger = Logger.getInstance(PortForwardingManagerImpl::class.java)
  }

  /**
   * Turns results into exceptions: PortAlreadyForwarded becomes PortAlreadyForwardedException
   * carrying the conflicting port, and any other error becomes IllegalStateException through
   * error.
   */
  @Deprecated("Please use tryCreatePort() method instead.")
  protected fun createPort(
    portNumber: Int,
    labels: Set<String>,
    configuration: PortConfiguration,
    presentation: PortPresentation
  ): ForwardedPort {
    when (val result = createDirectPort(
      portNumber = portNumber,
      configuration = configuration,
      presentation = presentation,
      labels = labels,
    )) {
      is PortForwardingResult.Success -> return result.port
      else -> {
        // The cast assumes every non-Success result is an Error subtype; anything else would throw
        // ClassCastException.
        result as PortForwardingResult.Error
        when (result) {
          is PortForwardingResult.PortAlreadyForwarded -> {
            // Per-client reversed ports are matched against frontend forwards and all others
            // against backend forwards; single() needs exactly one conflicting port and throws on
            // none or several.
            val conflictingForwardedPorts = if (isPerClientReversedForwardedPort(configuration)) {
              ForwardedPortsFilter.filterFrontendForwardedPorts(forwardedPorts, portNumber)
            } else {
              ForwardedPortsFilter.filterBackendForwardedPorts(forwardedPorts, portNumber)
            }
            throw PortAlreadyForwardedException(result.message, conflictingForwardedPorts.single())
          }
          else -> error(result.message)
        }
      }
    }
  }

  protected fun createDirectPort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet(),
  ): PortForwardingResult {
    // Preconditions run before anything else: off the EDT the assertion fails, and with forwarding
    // disabled require throws IllegalArgumentException.
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()

    val port = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
    // Validation sees a copy of the list; a non-null result is a rejection that is returned
    // unchanged, leaving the list untouched.
    val result = ForwardedPortValidator.validatePort(forwardedPorts.toList(), port)
    if (result != null) return result

    // This message is built before the add, so getMoniker's error for an unsupported configuration
    // fires before the port is ever stored.
    logger.info(decodeString(
      953665320 + 46141,
      953665320 + 27400,
      118475719155026L.toInt()
    ) + portNumber + decodeString(
      953665320 + 46146,
      953665320 + 21345,
      118475719155026L.toInt()
    ) + port.configuration.javaClass.simpleName + decodeString(
      953665320 + 46147,
      -953665320 - 23906,
      118475719155026L.toInt()
    ) + getMoniker(configuration) + decodeString(
      953665320 + 46144,
      -953665320 - 16223,
      118475719155026L.toInt()
    ) + labels)
    // Listeners of forwardedPorts are notified here, only after validation passed.
    mutableForwardedPortsList.add(port)
    logger.info(decodeString(
      953665320 + 46145,
      -953665320 - 39769,
      118475719155026L.toInt()
    ) + portNumber + "")
    return PortForwardingResult.Success(port)
  }

  protected suspend fun createReversePort(
    portNumber: Int,
    configuration: PortConfiguration,
    presentation: PortPresentation,
    labels: Set<String> = emptySet(),
  ): PortForwardingResult {
    // Same preconditions as createDirectPort, checked on entry before the suspending confirmation.
    ThreadingAssertions.assertEventDispatchThread()
    assertPortForwardingEnabled()

    val port = ForwardedPortImpl.create(portNumber, labels, configuration, presentation)
    val result = ForwardedPortValidator.validatePort(forwardedPorts.toList(), port)
    if (result != null) return result

    // Confirmation is requested only after validation, so a rejected port never reaches the
    // client; a false answer returns DeclinedByUsers and leaves the list unchanged.
    val isForwardingConfirmed = isForwardingConfirmed(portNumber)
    if (!isForwardingConfirmed) return PortForwardingResult.DeclinedByUsers(portNumber)

    mutableForwardedPortsList.add(port)
    logger.info(decodeString(
      -1365487260 - 6372,
      -1365487260 + 1059,
      81481190071997L.toInt()
    ) + portNumber + "")
    return PortForwardingResult.Success(port)
  }




  override fun isPortForwardingEnabled(): Boolean {
    return portForwardingEnabled.value
  }

  @RequiresEdt
  override fun removePort(port: ForwardedPort): Boolean {
    logger.info(decodeString(
      -349301550 - 64063,
      349301550 + 54312,
      62672512154802L.toInt()
    ) + port.targetPortNumber + "")

    // isValid is cleared before removal, so listeners reacting to the removal already see the port
    // as invalid; the method returns remove's own result.
    if (mutableForwardedPortsList.contains(port)) {
      (port as ForwardedPortImpl).isValid = false
      return mutableForwardedPortsList.remove(port)
    }
    // A port not in the list is only logged at debug level, and the method returns false without
    // other changes.
    logger.debug { decodeString(
      -349301550 - 64066,
      349301550 + 57589,
      62672512154802L.toInt()
    ) + port.targetPortNumber + decodeString(
      -349301550 - 64065,
      -349432620 + 65280,
      62672512154802L.toInt()
    ) }
    return false
  }

  @RequiresEdt
  override fun getPorts(label: String): List<ForwardedPort> {
    // Returns a new list of ports whose label set contains label exactly; it is empty when none
    // match.
    return mutableForwardedPortsList.filter { it.labels.contains(label) }
  }

  @RequiresEdt
  override fun getPorts(): List<ForwardedPort> {
    // Snapshot copy, so callers neither see later changes nor can modify the managed list.
    return mutableForwardedPortsList.toList()
  }

  @Deprecated("Please use getPorts() method instead or consider using methods from one of the dedicated interfaces: [GlobalPortForwardingManager] or [PerClientPortForwardingManager].")
  @RequiresEdt
  override fun getPorts(hostPortNumber: Int): List<ForwardedPort> {
    // Only DIRECT ports whose target port equals hostPortNumber are returned.
    return ForwardedPortsFilter.filterForwardedPortsByTargetPortNumber(
      forwardedPorts,
      PortDirectionType.DIRECT,
      hostPortNumber,
    )
  }


  private fun assertPortForwardingEnabled() {
    require(isPortForwardingEnabled()) { decodeString(
      1949404110 + 10215,
      -1949404110 + 1023,
      57138295494032L.toInt()
    ) }
  }

  /**
   * Gives a short description for logging: the URL for exposures, the type for TCP forwarding, and
   * an IllegalStateException for any other configuration.
   */
  private fun getMoniker(configuration: PortConfiguration): String {
    return when (configuration) {
      is PortConfiguration.UrlExposure -> configuration.exposedUrl
      is PortConfiguration.TcpForwarding -> configuration.type.toString()
      else -> error(decodeString(
        -1200863340 + 50753,
        1200732270 + 65308,
        124168705338355L.toInt()
      ) + configuration.javaClass)
    }
  }

  /**
   * The order matters: the range check comes first. Global ports checked outside per-client mode,
   * and per-client direct or reversed ports checked in per-client mode, must not collide with a
   * backend forward. Everything else must be an exposed port or check throws.
   */
  private fun checkPort(port: ForwardedPort, isPerClient: Boolean) {
    check(port.targetPortNumber in PortForwardingConfiguration.validPortsRange) {
      decodeString(
        -1415031720 - 61299,
        -1415031720 - 58159,
        53271894459074L.toInt()
      ) + port.targetPortNumber + decodeString(
        -1415031720 - 61294,
        -1415162790 + 44738,
        53271894459074L.toInt()
      )
    }
    val configuration = port.configuration
    if (configuration.isGlobalForwardedPort() && !isPerClient) {
      assertPortNotForwarded(port.targetPortNumber)
      return
    }
    // Per-client configurations also need their preferred port number in the valid range before
    // the collision check.
    if (configuration is PerClientTcpForwardingConfigurationImpl && isPerClient) {
      assertPortNumber(configuration.attributes.preferredPortNumber)
      assertPortNotForwarded(port.targetPortNumber)
      return
    }
    if (configuration is PerClientTcpReversedForwardingConfigurationImpl && isPerClient) {
      assertPortNumber(configuration.attributes.preferredPortNumber)
      assertPortNotForwarded(port.targetPortNumber)
      return
    }
    check(configuration.isExposedPort()) {
      decodeString(
        -1415031720 - 61293,
        -1415162790 + 50926,
        53271894459074L.toInt()
      ) + configuration.javaClass.name
    }
  }

  /**
   * Throws IllegalStateException through check when the number is outside
   * PortForwardingConfiguration.validPortsRange.
   */
  private fun assertPortNumber(portNumber: Int) {
    check(portNumber in PortForwardingConfiguration.validPortsRange) { decodeString(
      -978306480 + 26877,
      978306480 - 46791,
      45832574289255L.toInt()
    ) + portNumber + "" }
  }

  private fun assertPortNumberInRange(portNumber: Int) {
    val validPortsRange = PortForwardingConfiguration.validPortsRange
    // The message includes both the allowed range and the rejected number.
    check(portNumber in validPortsRange) { decodeString(
      1548198840 - 47451,
      1548198840 - 48193,
      6019995995254L.toInt()
    ) + validPortsRange + decodeString(
      1548198840 - 47454,
      -1548067770 - 63694,
      6019995995254L.toInt()
    ) + portNumber + "" }
  }

  private fun assertPortNotForwarded(portNumber: Int) {
    // Only backend forwards count as conflicts here; the exception carries the first conflicting
    // port.
    val conflictingForwardedPorts = ForwardedPortsFilter.filterBackendForwardedPorts(forwardedPorts, portNumber)
    if (conflictingForwardedPorts.isNotEmpty()) {
      throw PortAlreadyForwardedException(
        decodeString(
          -1078443960 + 8719,
          1078443960 + 8234,
          641028555898L.toInt()
        ) + portNumber + decodeString(
          -1078443960 + 8716,
          -1078443960 + 12903,
          641028555898L.toInt()
        ),
        conflictingForwardedPorts.first()
      )
    }
  }

  /**
   * Without a controller session this throws IllegalStateException naming the port; otherwise it
   * asks the client and suspends until the answer arrives.
   */
  private suspend fun isForwardingConfirmed(portNumber: Int): Boolean {
    val controllerSession = getControllerSessionOrNull(application)
      ?: error(decodeString(
        -1073856510 + 6305,
        -1073856510 + 11079,
        50093277429388L.toInt()
      ) + portNumber + "")

    val model = controllerSession.getProtocol().portForwardingModel
    // Sends the port number over the protocol model and suspends until the client returns its
    // boolean answer, which is logged before returning.
    val isConfirmed = model.askReverseForwardingConfirmation.startSuspending(portNumber)
    logger.info(decodeString(
      -1073856510 + 6298,
      -1073856510 - 12468,
      50093277429388L.toInt()
    ) + portNumber + decodeString(
      -1073856510 + 6299,
      1073856510 + 15607,
      50093277429388L.toInt()
    ) + isConfirmed)
    return isConfirmed
  }
}
