/*
 * Holds the state of one row in the port forwarding table and turns it into controls. Reactive
 * properties carry the row's name, description, port values, status icon and tooltip. Setting
 * forwardedPortProperty runs reset, which copies the port number, name and description from the
 * ForwardedPort and then calls the subclass hook onReset. asLineInTable builds the row's controls
 * and subscribes the port cell to status and port changes. From then on, updateStateDependentData
 * maps socket states to statuses, and each status swaps the cell between a link, an editable box
 * or an error label.
 */
package com.jetbrains.rdserver.portForwarding.remoteDev.ui.data

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.application
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlWithValidation
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.socket.ServerSocketPortState
import com.jetbrains.rd.ui.bedsl.dsl.horizontalGrid
import com.jetbrains.rd.ui.bedsl.dsl.icon
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.richText
import com.jetbrains.rd.ui.bedsl.dsl.setElement
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdserver.CodeWithMePluginBundle
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.UrlExposureConfigurationImpl
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingBackendControlCenterColumns
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingStatus
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingStatusProperty
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingTabUtils
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.unattendedHost.getControllerSession
import javax.swing.Icon

/**
 * Base for one table row. Subclasses say which side is the target and which the counterpart, and
 * supply the validator. The constructor lifetime bounds the init subscription and every control
 * that updatePortStatus and updateRowAsReadonly create.
 */
internal abstract class ForwardedPortUiData(
  val lifetime: Lifetime,
  forwardedPort: ForwardedPort? = null,
) {
  abstract val name: String

  abstract val targetPortPrefix: String
  /**
   * reset writes the ForwardedPort's target port number here as text.
   */
  abstract val targetPortValueProperty: IProperty<String>

  abstract val counterpartPortPrefix: String
  /**
   * updateStateDependentData writes the assigned socket port here when the state is Assigned.
   */
  abstract val counterpartPortValueProperty: IProperty<String>

  /**
   * Each new value, including null, triggers reset through the subscription made in init.
   */
  val forwardedPortProperty: Property<ForwardedPort?> = Property(forwardedPort)
  /**
   * Its status value drives the port cell through the listener registered in
   * createLocalPortWithUrl. Its icon value is what the status column shows.
   */
  val statusProperty: PortForwardingStatusProperty = PortForwardingStatusProperty()

  /**
   * The remote and local values become the text and target of the link shown when forwarding
   * succeeds or the row is read-only.
   */
  internal val remotePortValueProperty: Property<String> = Property("")
  /**
   * updateRowAsExposed overwrites this with the exposed URL, so it does not always hold a number.
   */
  internal val localPortValueProperty: Property<String> = Property("")

  val nameProperty: Property<String> = Property("")

  /**
   * When this becomes true, the listener from createLocalPortWithUrl disables the port box, the
   * cell and the name box. It is separate from the abstract isReadOnly.
   */
  val isReadOnlyProperty: IProperty<Boolean> = Property(false)
  abstract val isReadOnly: Boolean

  val descriptionProperty: Property<String> = Property("")
  val tooltipProperty: Property<String> = Property("")

  /**
   * Until asLineInTable runs this is a constant false. asLineInTable then replaces it with a flag
   * built from the row's validation results, so anyone who kept the old object will not see the
   * new flag.
   */
  var hasError: IOptPropertyView<Boolean> = OptProperty(false)

  init {
    // The subscription lasts for the class lifetime, not the lifetime passed to asLineInTable.
    forwardedPortProperty.advise(lifetime) { reset() }
  }

  /**
   * Both column builders get the same link grid and remote port box, so the subclass decides which
   * side shows the editable box and which shows the link cell.
   */
  abstract fun getTargetPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl
  abstract fun getCounterpartPortControl(localPortUrl: BeGrid, remotePortTextBox: BeTextBox): BeControl

  abstract fun getPortToForwardOrNull(): Int?

  abstract fun getPreferedServerSocketPortNumberOrNull(): Int?

  abstract val portTextBoxValidator: (String) -> ValidationCheckResult

  /**
   * Called last by reset, so the target port, name and description are already updated when the
   * subclass runs.
   */
  abstract fun onReset(forwardedPort: ForwardedPort)

  /**
   * With no forwarded port it returns at once and leaves every property as it was. It runs on
   * every forwarded port change and on every status change.
   */
  fun reset() {
    val forwardedPort = forwardedPortProperty.value ?: return

    updateTargetPortValueProperty(forwardedPort)
    updateNameProperty(forwardedPort)
    updateDescriptionProperty(forwardedPort)

    onReset(forwardedPort)
  }

  /**
   * Returns the row's controls in the iteration order of columnsToDisplay, one control per listed
   * column. A null set gives an empty list and no displayed validations.
   */
  fun asLineInTable(lifetime: Lifetime, columnsToDisplay: Set<PortForwardingBackendControlCenterColumns>?): List<BeControl> {
    val preferredIcon = icon(lifetime, statusProperty.icon)
    // Keeps the status icon's tooltip in step with tooltipProperty for the row lifetime.
    tooltipProperty.flowInto(lifetime, preferredIcon.tooltip)

    val name = nameProperty.textBox(lifetime)

    // Lowercases the prefix and capitalises only its first character, so for example "LOCAL PORT"
    // becomes "Local port".
    val targetPortPrefix: BeControl = targetPortPrefix
      .lowercase()
      .replaceFirstChar { it.titlecaseChar() }
      .toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)
      .richText()
      .withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))
    // The counterpart prefix is only lowercased, because it follows the arrow in the middle of the
    // row.
    val counterpartPortPrefix: BeControl = counterpartPortPrefix
      .lowercase()
      .toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)
      .richText()
      .withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))

    val arrowText = "".toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES).richText()

    // An editable box bound to remotePortValueProperty and checked by the subclass validator.
    val remotePortTextBox = createRemotePortTextBox(lifetime, remotePortValueProperty)
    // The name box is passed in so that the read-only switch can disable it along with the port
    // cell.
    val localPortWithUrl = createLocalPortWithUrl(lifetime, remotePortTextBox, name)

    // All controls are built before filtering, even for columns that are not displayed.
    val targetPortValue = getTargetPortControl(localPortWithUrl, remotePortTextBox)
    val counterpartPortValue = getCounterpartPortControl(localPortWithUrl, remotePortTextBox)

    val itemsToDisplay = columnsToDisplay?.map {
      when (it) {
        PortForwardingBackendControlCenterColumns.TARGET_PORT_PREFIX_TEXT -> targetPortPrefix
        PortForwardingBackendControlCenterColumns.TARGET_PORT_VALUE -> targetPortValue
        PortForwardingBackendControlCenterColumns.ARROW_TEXT -> arrowText
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_PREFIX_TEXT -> counterpartPortPrefix
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_VALUE -> counterpartPortValue
        PortForwardingBackendControlCenterColumns.STATUS -> preferredIcon
        PortForwardingBackendControlCenterColumns.NAME -> name
      }
    } ?: emptyList()

    // Gathers validation results from the displayed controls that validate plus those nested in
    // the link grid. The grid's content is replaced later, so only its descendants at this moment
    // are included.
    val validationProperties = buildList {
      val localValidations = itemsToDisplay.filterIsInstance<BeControlWithValidation>()
      (localValidations + localPortWithUrl.descendantsOfType(BeControlWithValidation::class.java)).forEach { localValidation ->
        add(localValidation.validationResult)
      }
    }

    // Combines the collected results into one flag that is true when any of them is in the
    // validationError state.
    hasError = with(PortForwardingTabUtils) {
      validationProperties.fold(lifetime, false) { anyError, validationResult ->
        anyError || validationResult.state == ValidationStates.validationError
      }
    }

    return itemsToDisplay
  }

  /**
   * Maps a socket state to a row status and publishes it. For example, Assigned with port 8081
   * sets the counterpart value to "8081" and the status to Success. FailedToAssign keeps its
   * reason inside the Error status. Publishing the status makes the grid listener call reset and
   * then rebuild the cell.
   */
  fun updateStateDependentData(newState: ServerSocketPortState) {
    val status: PortForwardingStatus = when (newState) {
      is ServerSocketPortState.Assigned -> PortForwardingStatus.Success.also { counterpartPortValueProperty.value = newState.port.toString() }
      is ServerSocketPortState.FailedToAssign -> PortForwardingStatus.Error(newState.reason)
      is ServerSocketPortState.NotAssigned -> PortForwardingStatus.Pending
    }

    statusProperty.status.value = status
  }

  private fun updateTargetPortValueProperty(forwardedPort: ForwardedPort) {
    targetPortValueProperty.value = forwardedPort.targetPortNumber.toString()
  }

  /**
   * A null presentation name becomes an empty string, so the name box never holds null.
   */
  private fun updateNameProperty(forwardedPort: ForwardedPort) {
    val forwardedPortName = forwardedPort.presentation.name ?: ""

    nameProperty.value = forwardedPortName
    nameProperty.advise(lifetime) {
      forwardedPort
    }
  }

  /**
   * A null description becomes an empty string, in the same way as the name.
   */
  private fun updateDescriptionProperty(forwardedPort: ForwardedPort) {
    val forwardedPortDescription = forwardedPort.presentation.description ?: ""

    descriptionProperty.value = forwardedPortDescription
    descriptionProperty.advise(lifetime) {
      forwardedPort
    }
  }

  /**
   * One-way copy: each change to the source is written to the target, and changes to the target do
   * not flow back.
   */
  protected fun advisePortValueUpdate(
    lifetime: Lifetime,
    sourcePortProperty: IProperty<String>,
    portToUpdateProperty: IProperty<String>,
  ) {
    sourcePortProperty.advise(lifetime) { port: String ->
      portToUpdateProperty.value = port
    }
  }

  /**
   * Parses the text and checks it against the configured valid port range, logging each step at
   * debug level. It returns null for non-numeric text such as "80a" or for a number outside the
   * range. Otherwise it returns the number, so "8080" gives 8080 when 8080 is in range.
   */
  protected fun getValidPortNumberOrNull(portString: String): Int? {
    val port = portString.toIntOrNull().also {
      logger.debug { decryptString(-283373340 - 31195, -283373340 - 18193, 134557313811666L.toInt()) + it }
    }

    if (port == null) {
      logger.debug { decryptString(-283373340 - 31196, 283373340 + 6216, 134557313811666L.toInt()) + portString }

      return null
    }

    val isPortNumberValid = isPortNumberValid(port).also {
      logger.debug {
        decryptString(-283373340 - 31193, 283373340 + 13937, 134557313811666L.toInt()) + portString +
        decryptString(-283373340 - 31194, -283373340 - 18827, 134557313811666L.toInt()) + it
      }
    }

    if (!isPortNumberValid) {
      return null
    }

    logger.debug { decryptString(-283373340 - 31183, -283373340 - 29744, 134557313811666L.toInt()) + port }

    return port
  }

  // Creates a link for the given local and remote port values
  private fun createLocalUrlLink(
    lifetime: Lifetime,
    localPortValue: String,
    remotePortValue: String,
  ): BeLink =
    localPortValue.link(
      lifetime,
      decryptString(132642840 - 61732, 132642840 - 62297, 18665795278130L.toInt()) + remotePortValue,
    )

  // Creates port number container
  private fun createRemotePortTextBox(lifetime: Lifetime, portProperty: IProperty<String>): BeTextBox {
    // The validator is read once here, so the box keeps the rule it had when it was created.
    val validationRule = portTextBoxValidator

    val localPortTextBox = portProperty
      .textBox(lifetime)
      .withValidationRule(lifetime, validationRule)

    return localPortTextBox
  }

  // Creates a table cell containing either a link or a port field
  protected fun createLocalPortWithUrl(
    lifetime: Lifetime,
    remotePortValueTextBox: BeTextBox,
    nameTextBox: BeTextBox,
  ): BeGrid {
    // Grid containing either port input field or link to the forwarded port
    val localPortWithUrlGrid = horizontalGrid {
    }

    // reset runs first so the name, description and target port match the current forwarded port
    // before the cell and icon are redrawn for the new status.
    statusProperty.status.advise(lifetime) { status ->
      reset()
      updatePortStatus(status, remotePortValueTextBox, localPortWithUrlGrid)
    }

    // An exposed port shows its URL in place of the cell, whatever its status. Any other port, or
    // none, redraws the cell from the current status.
    forwardedPortProperty.advise(lifetime) { forwardedPort: ForwardedPort? ->
      val configuration = forwardedPort?.configuration

      if (configuration?.isExposedPort == true) {
        updateRowAsExposed(remotePortValueTextBox, localPortWithUrlGrid)
      }
      else {
        updatePortStatus(statusProperty.status.value, remotePortValueTextBox, localPortWithUrlGrid)
      }
    }

    // Update portGrid
    isReadOnlyProperty.whenTrue(lifetime) {
      // Read-only rows show the link and disable editing of the port and the name.
      updateRowAsReadonly(remotePortValueTextBox, localPortWithUrlGrid, nameTextBox)
    }

    return localPortWithUrlGrid
  }

  /**
   * A blank field passes, so an empty new row is not marked as an error. Text that is not a number
   * or is out of range, such as "abc", gives the format error. A number already used as the target
   * of a forwarded port gives a separate error. Anything else passes.
   */
  protected fun validatePortTextField(portString: String): ValidationCheckResult {
    if (portString.isBlank()) {
      return ValidationCheckResult(validationState = ValidationStates.validationPassed)
    }

    val portNumberOrNull = portString.toIntOrNull()

    // Check if number format is correct and the port is in the valid range
    if (portNumberOrNull == null || !isPortNumberValid(portNumberOrNull)) {
      return ValidationCheckResult(
        validationResultMessage = CodeWithMePluginBundle.message(decryptString(-1108721130 + 41441, 1108721130 - 17152, 74883863490613L.toInt())),
        validationState = ValidationStates.validationError,
      )

      // Check if the port is already forwarded
    }
    else if (isPortAlreadyForwarded(portNumberOrNull)) {
      // This check looks through all the session's forwarded ports by target number.
      return ValidationCheckResult(
        validationResultMessage = CodeWithMePluginBundle.message(decryptString(-1108721130 + 41438, 1108721130 - 30465, 74883863490613L.toInt())),
        validationState = ValidationStates.validationError,
      )

      // Check passed
    }
    else {
      return ValidationCheckResult(validationState = ValidationStates.validationPassed)
    }
  }

  /**
   * Updates the table cell, the status icon and the tooltip according to the port forwarding status
   **/
  private fun updatePortStatus(
    status: PortForwardingStatus,
    remotePortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid,
  ) {
    // These defaults stay in force only when Success arrives with no forwarded port.
    val defaultProcessingIcon = AllIcons.General.BalloonError
    var icon = defaultProcessingIcon
    var tooltip = errorTooltipMessage

    val forwardedPort = forwardedPortProperty.value
    val localPortValue = localPortValueProperty.value
    val remotePortValue = remotePortValueProperty.value

    when (status) {
      is PortForwardingStatus.Success -> {
        // On success the cell becomes a link built from the current local and remote values, and
        // the remote port can no longer be edited.
        localPortWithUrlGrid.setElement(createLocalUrlLink(lifetime, localPortValue, remotePortValue))
        remotePortValueTextBox.enabled.value = false

        // Without a forwarded port, the error icon and error tooltip are set before returning
        // early, while the link stays in the cell.
        if (forwardedPort == null) {
          tooltipProperty.value = tooltip
          statusProperty.icon.value = icon

          return
        }

        // The port's own presentation icon and tooltip win over the shared forwarded defaults.
        icon = forwardedPort.presentation.icon ?: forwardedIcon
        tooltip = forwardedPort.presentation.tooltip ?: forwardedStateTooltipMessage
      }
      is PortForwardingStatus.Pending -> {
        // While pending, the status supplies its own icon and a message that may depend on the
        // forwarded port.
        icon = status.defaultIcon

        val statusMessage = status.getMessage(forwardedPort)
        tooltip = statusMessage

        // Each pending status builds a new validated box on localPortValueProperty, tied to the
        // class lifetime, and puts it in the cell.
        localPortValueProperty
          .textBox(lifetime)
          .withValidationRule(lifetime, portTextBoxValidator)
          .also { localPortWithUrlGrid.setElement(it) }
      }
      is PortForwardingStatus.Error -> {
        // On error the cell shows the generic error text, not the reason carried in the status.
        tooltip = errorTooltipMessage
        icon = errorIcon
        errorTooltipMessage.label().also { localPortWithUrlGrid.setElement(it) }
      }
    }

    // Shared ending for Pending, Error and Success with a forwarded port: publish the tooltip and
    // the icon.
    tooltipProperty.value = tooltip
    statusProperty.icon.value = icon
  }

  // Shows the row as read-only
  private fun updateRowAsReadonly(remotePortValueTextBox: BeTextBox, localPortWithUrlGrid: BeGrid, nameTextBox: BeTextBox) {
    // The link uses the port values as they are at the moment the row turns read-only.
    tooltipProperty.value = readOnlyTooltipText
    localPortWithUrlGrid.setElement(createLocalUrlLink(lifetime, localPortValueProperty.value, remotePortValueProperty.value))
    remotePortValueTextBox.enabled.value = false
    localPortWithUrlGrid.enabled.value = false
    nameTextBox.enabled.value = false
  }

  private fun updateRowAsExposed(forwardPortValueTextBox: BeTextBox, forwardToUrlGrid: BeGrid) {
    val forwardedPort = forwardedPortProperty.value
    // Rows whose configuration is not a URL exposure configuration are left unchanged.
    val configuration = forwardedPort?.configuration as? UrlExposureConfigurationImpl ?: return

    // The exposed URL replaces the local value and becomes both the link text and its target.
    localPortValueProperty.value = configuration.exposedUrl

    forwardToUrlGrid.setElement(localPortValueProperty.value.link(lifetime, configuration.exposedUrl))
    forwardPortValueTextBox.enabled.value = false
    forwardToUrlGrid.enabled.value = false
  }

  companion object {
    // Strings of this class are kept encoded and decoded on first use
    private val encodedStrings: Array<String?> = decodeStringTable()
    /**
     * Cache with 30 slots, indexed like encodedStrings and filled by decryptString when a string
     * is first requested.
     */
    private val decodedStrings: Array<String?> = arrayOfNulls(30)

    private val logger = Logger.getInstance(Companion::class.java)

    /**
     * The companion's messages are resolved once, when the companion is initialised.
     */
    private val errorTooltipMessage: String =
      CodeWithMePluginBundle.message(decryptString(230814270 + 41431, -230814270 - 55752, 43434773399515L.toInt()))
    private val errorIcon: Icon = AllIcons.General.BalloonError

    private val forwardedStateTooltipMessage: String =
      CodeWithMePluginBundle.message(decryptString(230814270 + 41433, -230814270 - 60609, 43434773399515L.toInt()))
    private val forwardedIcon: Icon = AllIcons.General.InspectionsOK

    private val readOnlyTooltipText =
      CodeWithMePluginBundle.message(decryptString(230814270 + 41427, 230814270 + 38957, 43434773399515L.toInt()))

    /**
     * The valid range comes from PortForwardingConfiguration, so every port check in this class
     * shares the same bounds.
     */
    internal fun isPortNumberValid(port: Int) = port in PortForwardingConfiguration.getValidPortsRange()

    /**
     * Looks up the manager for the application's controller session. It reports true when any port
     * with a forwarded configuration has the same target port number.
     */
    private fun isPortAlreadyForwarded(port: Int): Boolean =
      PerClientPortForwardingManager.getInstance(getControllerSession(application))
        .ports
        .any { forwardedPort ->
          forwardedPort.configuration.isForwardedPort && forwardedPort.targetPortNumber == port
        }

    /**
     * The two segments are written one after another: the second starts at the slot count the
     * first returned.
     */
    private fun decodeStringTable(): Array<String?> {
      val strings = arrayOfNulls<String>(30)
      val count = decodeStringSegment("", 8, 64, strings, 0)
      decodeStringSegment("", 13, 45, strings, count)
      return strings
    }

    // Each segment is a chunk of the given first length followed by chunks prefixed with their length
    private fun decodeStringSegment(data: String, firstLength: Int, xorBase: Int, target: Array<String?>, start: Int): Int {
      // Each chunk is XORed character by character with xorBase combined with segmentKey of the
      // position. After that, the next character gives the next chunk's length. The loop stops
      // once the offset reaches the end of the data.
      var count = start
      var offset = 0
      var length = firstLength
      while (true) {
        val chars = data.substring(offset, offset + length).toCharArray()
        for (position in chars.indices) {
          chars[position] = (chars[position].code xor (xorBase xor segmentKey(position))).toChar()
        }
        target[count++] = String(chars).intern()
        offset += length
        if (offset >= data.length) {
          return count
        }
        length = data[offset].code
        offset++
      }
    }

    /**
     * Gives a key that repeats every 7 positions, chosen by the position modulo 7.
     */
    private fun segmentKey(position: Int): Int = when (position % 7) {
      0 -> 18
      1 -> 14
      2 -> 116
      3 -> 62
      4 -> 62
      5 -> 57
      else -> 66
    }

    /**
     * The slot index comes from first and seed masked to 16 bits. The first request decodes the
     * slot and caches the interned result, and later requests return the cached string.
     */
    private fun decryptString(first: Int, second: Int, seed: Int): String {
      val index = (first xor seed xor 0xffffd3d7.toInt()) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        // The first character's low byte, passed through substituteKeyByte, gives a shift
        // subtracted from both starting keys.
        val shift = substituteKeyByte(chars[0].code and 0xff)
        val mixed = second xor seed
        // Even and odd positions use separate keys, taken from the low and the second byte of
        // second XOR seed.
        var evenKey = (mixed and 0xff) - shift
        // Wraps the key into the range 0 to 255, so for example 10 minus 30 gives -20, which
        // becomes 236.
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
            // Each key is rotated right by 3 within 8 bits and mixed with the character just
            // produced, so every character depends on the ones before it at the same parity.
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }

    /**
     * Maps every byte value 0 to 254 to its own listed byte, and anything else falls to the final
     * branch.
     */
    private fun substituteKeyByte(value: Int): Int = when (value) {
      0 -> 193
      1 -> 153
      2 -> 35
      3 -> 51
      4 -> 11
      5 -> 174
      6 -> 18
      7 -> 75
      8 -> 235
      9 -> 219
      10 -> 89
      11 -> 85
      12 -> 245
      13 -> 64
      14 -> 24
      15 -> 127
      16 -> 70
      17 -> 114
      18 -> 161
      19 -> 150
      20 -> 212
      21 -> 71
      22 -> 244
      23 -> 28
      24 -> 230
      25 -> 8
      26 -> 182
      27 -> 239
      28 -> 60
      29 -> 56
      30 -> 222
      31 -> 134
      32 -> 59
      33 -> 31
      34 -> 111
      35 -> 37
      36 -> 246
      37 -> 159
      38 -> 234
      39 -> 62
      40 -> 29
      41 -> 49
      42 -> 135
      43 -> 145
      44 -> 87
      45 -> 181
      46 -> 247
      47 -> 103
      48 -> 171
      49 -> 118
      50 -> 109
      51 -> 205
      52 -> 137
      53 -> 105
      54 -> 167
      55 -> 94
      56 -> 116
      57 -> 176
      58 -> 115
      59 -> 22
      60 -> 79
      61 -> 33
      62 -> 47
      63 -> 3
      64 -> 54
      65 -> 154
      66 -> 175
      67 -> 202
      68 -> 63
      69 -> 112
      70 -> 186
      71 -> 88
      72 -> 78
      73 -> 195
      74 -> 98
      75 -> 120
      76 -> 65
      77 -> 67
      78 -> 93
      79 -> 132
      80 -> 26
      81 -> 20
      82 -> 91
      83 -> 206
      84 -> 185
      85 -> 1
      86 -> 249
      87 -> 188
      88 -> 57
      89 -> 86
      90 -> 208
      91 -> 197
      92 -> 96
      93 -> 216
      94 -> 220
      95 -> 102
      96 -> 214
      97 -> 180
      98 -> 203
      99 -> 238
      100 -> 242
      101 -> 255
      102 -> 7
      103 -> 252
      104 -> 226
      105 -> 23
      106 -> 207
      107 -> 52
      108 -> 140
      109 -> 199
      110 -> 177
      111 -> 81
      112 -> 39
      113 -> 141
      114 -> 168
      115 -> 251
      116 -> 162
      117 -> 169
      118 -> 194
      119 -> 209
      120 -> 76
      121 -> 192
      122 -> 170
      123 -> 83
      124 -> 124
      125 -> 90
      126 -> 196
      127 -> 69
      128 -> 30
      129 -> 101
      130 -> 201
      131 -> 232
      132 -> 113
      133 -> 155
      134 -> 237
      135 -> 123
      136 -> 100
      137 -> 157
      138 -> 19
      139 -> 43
      140 -> 166
      141 -> 149
      142 -> 130
      143 -> 6
      144 -> 50
      145 -> 163
      146 -> 146
      147 -> 48
      148 -> 148
      149 -> 139
      150 -> 40
      151 -> 5
      152 -> 228
      153 -> 72
      154 -> 12
      155 -> 77
      156 -> 107
      157 -> 160
      158 -> 110
      159 -> 74
      160 -> 27
      161 -> 9
      162 -> 14
      163 -> 53
      164 -> 184
      165 -> 250
      166 -> 99
      167 -> 179
      168 -> 218
      169 -> 84
      170 -> 126
      171 -> 15
      172 -> 125
      173 -> 183
      174 -> 46
      175 -> 136
      176 -> 58
      177 -> 173
      178 -> 61
      179 -> 229
      180 -> 240
      181 -> 152
      182 -> 97
      183 -> 129
      184 -> 241
      185 -> 236
      186 -> 106
      187 -> 211
      188 -> 198
      189 -> 17
      190 -> 143
      191 -> 231
      192 -> 128
      193 -> 217
      194 -> 190
      195 -> 147
      196 -> 95
      197 -> 108
      198 -> 44
      199 -> 104
      200 -> 204
      201 -> 144
      202 -> 34
      203 -> 80
      204 -> 191
      205 -> 164
      206 -> 68
      207 -> 66
      208 -> 4
      209 -> 133
      210 -> 151
      211 -> 38
      212 -> 2
      213 -> 41
      214 -> 254
      215 -> 187
      216 -> 122
      217 -> 215
      218 -> 225
      219 -> 165
      220 -> 121
      221 -> 200
      222 -> 32
      223 -> 233
      224 -> 131
      225 -> 221
      226 -> 142
      227 -> 210
      228 -> 178
      229 -> 73
      230 -> 36
      231 -> 13
      232 -> 45
      233 -> 21
      234 -> 10
      235 -> 224
      236 -> 189
      237 -> 156
      238 -> 138
      239 -> 16
      240 -> 172
      241 -> 223
      242 -> 248
      243 -> 55
      244 -> 158
      245 -> 227
      246 -> 42
      247 -> 0
      248 -> 25
      249 -> 117
      250 -> 92
      251 -> 82
      252 -> 213
      253 -> 119
      254 -> 253
      else -> 243
    }
  }
}
