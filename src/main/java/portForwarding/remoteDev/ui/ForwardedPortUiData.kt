/*
 * Keeps the UI state of one forwarded port's row in a remote-development port forwarding table in
 * sync with a ForwardedPort, and builds the row's cell controls from that state. Setting
 * forwardedPortProperty runs reset. Reset lets a subclass adjust state through onReset, copies the
 * port's target number, name and description into properties, and sends later name and description
 * edits back to the port. asLineInTable creates the controls for the chosen columns and folds
 * their validation results into hasError. createLocalPortWithUrl swaps the counterpart cell's
 * content whenever the status, the port's exposure or the read-only flag changes, and
 * updateStateDependentData turns a server socket state into the status that drives that swap. The
 * companion holds port checks, icons, tooltips and a decoder for the stored strings used as log
 * text and message keys.
 */
package portForwarding.remoteDev.ui

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.debug
import com.intellij.openapi.diagnostic.logger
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
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.horizontalGrid
import com.jetbrains.rd.ui.bedsl.dsl.icon
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.richText
import com.jetbrains.rd.ui.bedsl.dsl.setElement
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.dsl.util.BeMarginsBuilder
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.extensions.descendantsOfType
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdserver.CodeWithMePluginBundle
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.configuration.UrlExposureConfigurationImpl
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingBackendControlCenterColumns
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingStatus
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingStatusProperty
import com.jetbrains.rdserver.portForwarding.remoteDev.ui.PortForwardingTabUtils
import com.jetbrains.rdserver.unattendedHost.getControllerSession
import javax.swing.Icon
import org.jetbrains.annotations.Nls

/**
 * Subclasses decide which port property is the target and which is the counterpart, and supply the
 * prefixes, the validator and the two port cell controls; the constructor lifetime bounds every
 * subscription made here.
 */
internal abstract class ForwardedPortUiData(
  val lifetime: Lifetime,
  forwardedPort: ForwardedPort? = null
) {

  /**
   * While this holds null, reset returns at once and leaves all properties as they are.
   */
  val forwardedPortProperty = Property(forwardedPort)
  val statusProperty = PortForwardingStatusProperty()
  /**
   * Two-way bound to the editable target port box in asLineInTable, and used as the remote part of
   * the local URL link.
   */
  internal val remotePortValueProperty = Property("")
  @Nls
  internal val localPortValueProperty = Property("")
  val nameProperty = Property("")
  /**
   * Typed as IProperty so it can be set from outside; once it turns true the row's controls are
   * disabled, and nothing here enables them again.
   */
  val isReadOnlyProperty: IProperty<Boolean> = Property(false)
  val descriptionProperty = Property("")
  val tooltipProperty = Property("")

  /**
   * Replaced on every asLineInTable call, so a reader must take the value again after a row is
   * rebuilt; it starts as false.
   */
  var hasError: IOptPropertyView<Boolean> = OptProperty(false)
  /**
   * Each next() ends the previous lifetime, so subscriptions made for an earlier port stop before
   * new ones are added.
   */
  private val portLifetimes = SequentialLifetimes(lifetime)

  abstract val name: String
  abstract val targetPortPrefix: String
  abstract val targetPortValueProperty: IProperty<String>
  abstract val counterpartPortPrefix: String
  abstract val counterpartPortValueProperty: IProperty<String>
  abstract val isReadOnly: Boolean
  abstract val portToForwardOrNull: Int?
  abstract val preferedServerSocketPortNumberOrNull: Int?

  abstract val portTextBoxValidator: (String) -> ValidationCheckResult

  /**
   * Called by reset before the shared properties are filled, so any value a subclass puts into
   * targetPortValueProperty here is then replaced by the port's target number.
   */
  abstract fun onReset(forwardedPort: ForwardedPort)

  /**
   * Receives the counterpart grid and target box built in asLineInTable, so a subclass can return
   * one of them or wrap them.
   */
  abstract fun getCounterpartPortControl(
    localPortUrl: BeGrid,
    remotePortTextBox: BeTextBox
  ): BeControl

  abstract fun getTargetPortControl(
    localPortUrl: BeGrid,
    remotePortTextBox: BeTextBox
  ): BeControl

  /**
   * Every change of the port, including a switch to another port, rebuilds the property values and
   * subscriptions through reset.
   */
  init {
    forwardedPortProperty.advise(lifetime) {
      reset()
    }
  }

  fun reset() {
    val forwardedPort = forwardedPortProperty.value ?: return
    // Taken before any new subscription, so edits are no longer sent to the port that was shown
    // before; for example, renaming after a switch reaches only the new port.
    val portLifetime = portLifetimes.next()

    onReset(forwardedPort)

    targetPortValueProperty.set(forwardedPort.targetPortNumber.toString())
    nameProperty.set(forwardedPort.presentation.name ?: "")
    // Until the next reset, each edit of the name box is passed to rename on this port, and an
    // empty string stands for a missing name.
    nameProperty.advise(portLifetime) {
      forwardedPort.rename(newName = it)
    }
    descriptionProperty.set(forwardedPort.presentation.description ?: "")
    descriptionProperty.advise(portLifetime) {
      forwardedPort.editDescription(newDescription = it)
    }
  }

  fun asLineInTable(
    lifetime: Lifetime,
    selectedExperimentalTabColumns: Set<PortForwardingBackendControlCenterColumns>?,
  ): List<BeControl> {
    // The icon follows statusProperty.icon and its tooltip follows tooltipProperty, and
    // updatePortStatus sets both.
    val statusIcon = icon(lifetime, statusProperty.icon)
    tooltipProperty.flowInto(lifetime, statusIcon.tooltip)

    val labelControl = textBox(nameProperty, lifetime)

    fun BeControl.withMargins() = withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))

    // The first character is upper case and the rest lower case, so a prefix such as "LOCAL PORT"
    // is shown as "Local port".
    val forwardFromPortPrefix = targetPortPrefix.lowercase().replaceFirstChar { it.titlecaseChar() }
    val forwardFromPrefixControl = richText(forwardFromPortPrefix.toRichText(attributes = SimpleTextAttributes.GRAY_ATTRIBUTES)
    ).withMargins()


    // Lowercased entirely, so "Local" becomes "local".
    val forwardToPortPrefix = counterpartPortPrefix.lowercase()
    val forwardToPrefixControl = richText(forwardToPortPrefix.toRichText(attributes = SimpleTextAttributes.GRAY_ATTRIBUTES)
    ).withMargins()

    val arrowLabel = richText("".toRichText(attributes = SimpleTextAttributes.GRAY_ATTRIBUTES))

    val targetTextBox = createRemotePortTextBox(lifetime, remotePortValueProperty)

    // The name box is passed in so that the read-only handling can disable it together with the
    // port cells.
    val counterpartGrid = createLocalPortWithUrl(
      lifetime,
      targetTextBox,
      labelControl
    )

    val targetPortControl = getTargetPortControl(counterpartGrid, targetTextBox)
    val counterpartPortControl = getCounterpartPortControl(counterpartGrid, targetTextBox)

    // The returned controls keep the order of the column set, and the exhaustive when gives every
    // column exactly one control; a null set gives an empty row.
    val selected = selectedExperimentalTabColumns?.map { column ->
      when (column) {
        PortForwardingBackendControlCenterColumns.STATUS -> statusIcon

        PortForwardingBackendControlCenterColumns.TARGET_PORT_PREFIX_TEXT -> forwardFromPrefixControl

        PortForwardingBackendControlCenterColumns.TARGET_PORT_VALUE -> targetPortControl

        PortForwardingBackendControlCenterColumns.ARROW_TEXT -> arrowLabel

        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_PREFIX_TEXT -> forwardToPrefixControl

        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_VALUE -> counterpartPortControl

        PortForwardingBackendControlCenterColumns.NAME -> labelControl
      }
    }.orEmpty()

    // Folds all validation results with a starting value of false and OR-ed error checks: if one
    // of three results is validationError, hasError becomes true. The grid's descendants are added
    // because its content, such as the Pending text box, may not be among the selected controls.
    hasError = PortForwardingTabUtils.fold(
      selected.filterIsInstance<BeControlWithValidation>().plus(
        counterpartGrid.descendantsOfType(BeControlWithValidation::class.java)
      ).map { it.validationResult },
      lifetime,
      false
    ) { hasAnyError, validationResult -> hasAnyError || validationResult.state == ValidationStates.validationError }

    return selected
  }

  /**
   * For Assigned, the counterpart value is written before the status is set, so listeners reacting
   * to Success already see the assigned port number.
   */
  fun updateStateDependentData(
    newState: ServerSocketPortState
  ) {
    statusProperty.status.set(
      when (newState) {
        is ServerSocketPortState.NotAssigned -> {
          PortForwardingStatus.Pending

        }
        is ServerSocketPortState.FailedToAssign -> PortForwardingStatus.Error(newState.reason)

        is ServerSocketPortState.Assigned -> {
          counterpartPortValueProperty.set(newState.port.toString())
          PortForwardingStatus.Success
        }
      }
    )
  }

  /**
   * A one-way copy: each new value of the source is set on the target until the lifetime ends,
   * while edits to the target do not flow back.
   */
  @Suppress("SameParameterValue")
  protected fun advisePortValueUpdate(
    lifetime: Lifetime,
    sourcePortProperty: IProperty<String>,
    portToUpdateProperty: IProperty<String>,
  ) {
    sourcePortProperty.advise(lifetime) {
      portToUpdateProperty.set(it)
    }
  }

  /**
   * Returns the number only if the string parses and falls within validPortsRange; for example
   * "abc" gives null before the range check. Each step is logged at debug level.
   */
  protected fun getValidPortNumberOrNull(portString: String): Int? {
    val portNumber = portString.toIntOrNull()
    LOG.debug { decryptString(986068164, -986081058, 1229346706839L.toInt()) + portNumber }

    if (portNumber == null) {
      LOG.debug { decryptString(986068165, 986080658, 1229346706839L.toInt()) + portString }
      return null
    }

    val isValid = isPortNumberValid(portNumber)
    LOG.debug {
      decryptString(986068166, -986066841, 1229346706839L.toInt()) + portString +
      decryptString(986068167, -986069684, 1229346706839L.toInt()) + isValid
    }
    if (!isValid) return null

    LOG.debug { decryptString(986068184, 986068087, 1229346706839L.toInt()) + portNumber }
    return portNumber
  }

  /**
   * The link text is the local port value, and the target is a fixed prefix followed by the remote
   * port value.
   */
  private fun createLocalUrlLink(lifetime: Lifetime, localPort: String, remotePort: String): BeLink {
    return link(localPort, lifetime, decryptString(-1350620830, 1350628445, 116916249102380L.toInt()) + remotePort)
  }

  private fun createRemotePortTextBox(
    lifetime: Lifetime,
    portProperty: IProperty<String>
  ): BeTextBox {
    // Every edit is checked by the subclass's portTextBoxValidator, whose results later feed
    // hasError.
    return textBox(portProperty, lifetime).withValidationRule(lifetime, portTextBoxValidator)
  }

  protected fun createLocalPortWithUrl(
    lifetime: Lifetime,
    remotePortValueTextBox: BeTextBox,
    nameTextBox: BeTextBox
  ): BeGrid {
    // Holds a single element that setElement replaces on each status, exposure or read-only
    // update.
    val localPortWithUrlGrid = horizontalGrid { }

    statusProperty.status.advise(lifetime) {
      updatePortStatus(it, remotePortValueTextBox, localPortWithUrlGrid)
    }

    forwardedPortProperty.advise(lifetime) {
      // A null port or one that is not exposed is redrawn from the current status; the cast is
      // needed to pass the status value to updatePortStatus.
      if (it == null || !it.configuration.isExposedPort) {
        updatePortStatus(statusProperty.status.value as PortForwardingStatus, remotePortValueTextBox, localPortWithUrlGrid)
      }
      else {
        updateRowAsExposed(remotePortValueTextBox, localPortWithUrlGrid)
      }
    }

    // Runs each time the flag becomes true, after the status handlers are set up, so a read-only
    // row ends up with disabled controls.
    isReadOnlyProperty.whenTrue(lifetime) {
      updateRowAsReadonly(remotePortValueTextBox, localPortWithUrlGrid, nameTextBox)
    }

    return localPortWithUrlGrid
  }

  /**
   * Checks run in order. Blank input passes, so "  " is accepted, input that is not a number or is
   * out of range gets one shared message, and a port already forwarded gets another.
   */
  fun validatePortTextField(portString: String): ValidationCheckResult {
    if (portString.isBlank()) {
      return ValidationCheckResult(state = ValidationStates.validationPassed)
    }

    val portNumber = portString.toIntOrNull()
                     ?: return ValidationCheckResult(
                       message = CodeWithMePluginBundle.message(decryptString(1520261553, -1520246256, 128893488822523L.toInt())),
                       state = ValidationStates.validationError)

    if (!isPortNumberValid(portNumber)) {
      return ValidationCheckResult(
        message = CodeWithMePluginBundle.message(decryptString(1520261553, -1520246256, 128893488822523L.toInt())),
        state = ValidationStates.validationError)
    }

    if (isPortAlreadyForwarded(portNumber)) {
      return ValidationCheckResult(
        message = CodeWithMePluginBundle.message(decryptString(1520261554, -1520248401, 128893488822523L.toInt())),
        state = ValidationStates.validationError)
    }

    return ValidationCheckResult(state = ValidationStates.validationPassed)
  }

  private fun updatePortStatus(
    status: PortForwardingStatus,
    targetPortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid
  ) {
    // Starts from the error icon and tooltip; each status branch then overwrites them as it needs.
    var portStatusIcon: Icon = AllIcons.General.BalloonError
    var portStatusToolTip = errorTooltipMessage

    val currentForwardedPort = forwardedPortProperty.value
    val localPortValue = localPortValueProperty.value
    val remotePortValue = remotePortValueProperty.value

    when (status) {
      is PortForwardingStatus.Success -> {
        // Success shows a link and locks the target box; icon and tooltip come from the port's
        // presentation, falling back to the forwarded icon and tooltip, and stay as errors if no
        // port is set.
        val localPortUrl = createLocalUrlLink(lifetime, localPortValue, remotePortValue)
        localPortWithUrlGrid.setElement(localPortUrl)
        targetPortValueTextBox.enabled.set(false)
        if (currentForwardedPort != null) {
          portStatusIcon = currentForwardedPort.presentation.icon ?: forwardedIcon
          portStatusToolTip = currentForwardedPort.presentation.tooltip ?: forwardedStateTooltipMessage
        }
      }
      is PortForwardingStatus.Pending -> {
        portStatusIcon = status.defaultIcon
        portStatusToolTip = status.getMessage(currentForwardedPort)
        // Each Pending update builds a new text box bound to localPortValueProperty and checked by
        // the same validator.
        val textBox = textBox(localPortValueProperty, lifetime)
          .withValidationRule(lifetime, portTextBoxValidator)
        localPortWithUrlGrid.setElement(textBox)
      }
      is PortForwardingStatus.Error -> {
        portStatusIcon = errorIcon
        portStatusToolTip = errorTooltipMessage
        localPortWithUrlGrid.setElement(label(errorTooltipMessage))
      }
    }

    // Set after the branches so that the tooltip and icon for every status are shared with the
    // status icon from asLineInTable.
    tooltipProperty.set(portStatusToolTip)
    statusProperty.icon.set(portStatusIcon)
  }

  private fun updateRowAsReadonly(
    targetPortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid,
    nameTextBox: BeTextBox
  ) {
    // Only the tooltip is changed; the status icon keeps whatever updatePortStatus last set.
    tooltipProperty.set(readOnlyTooltipText)

    val localPortUrl = createLocalUrlLink(lifetime, localPortValueProperty.value, remotePortValueProperty.value)
    localPortWithUrlGrid.setElement(localPortUrl)

    targetPortValueTextBox.enabled.set(false)
    localPortWithUrlGrid.enabled.set(false)
    nameTextBox.enabled.set(false)
  }

  private fun updateRowAsExposed(
    forwardPortValueTextBox: BeTextBox,
    forwardToUrlGrid: BeGrid
  ) {
    val configuration = forwardedPortProperty.value?.configuration
    // Returns without change unless the configuration is a UrlExposureConfigurationImpl.
    val urlExposureConfiguration = configuration as? UrlExposureConfigurationImpl ?: return
    // Overwriting the local value makes the link text show the exposed URL, which is also the link
    // target.
    localPortValueProperty.set(urlExposureConfiguration.exposedUrl)

    val localPortUrl = link(localPortValueProperty.value, lifetime, urlExposureConfiguration.exposedUrl)
    forwardToUrlGrid.setElement(localPortUrl)

    forwardPortValueTextBox.enabled.set(false)
    forwardToUrlGrid.enabled.set(false)
  }

  companion object {
    private fun isPortNumberValid(portNumber: Int): Boolean {
      return portNumber in PortForwardingConfiguration.validPortsRange
    }

    private fun isPortAlreadyForwarded(portNumber: Int): Boolean {
      // Looks up the port forwarding manager for the controller session on each call, and counts
      // only ports whose configuration is a forwarded port with the same target number.
      val portForwardingManager = PerClientPortForwardingManager.getInstance(application.getControllerSession())
      return portForwardingManager.ports.any { it.configuration.isForwardedPort && it.targetPortNumber == portNumber }
    }

    // Per-string key offsets, selected by the first character of an encoded string
    private val STRING_KEY_OFFSETS = intArrayOf(
      158, 136, 35, 54, 49, 160, 91, 58, 203, 45, 233, 60, 127, 228, 195, 30,
      210, 154, 172, 31, 227, 148, 181, 200, 68, 150, 50, 108, 130, 234, 235, 146,
      115, 248, 57, 83, 149, 46, 244, 217, 254, 99, 105, 3, 27, 125, 214, 72,
      241, 23, 183, 188, 212, 249, 37, 189, 97, 116, 166, 140, 86, 255, 239, 135,
      222, 18, 112, 89, 52, 81, 113, 67, 92, 96, 159, 20, 176, 253, 250, 32,
      197, 84, 216, 204, 106, 153, 122, 25, 205, 215, 192, 22, 29, 134, 137, 34,
      237, 232, 198, 98, 207, 182, 138, 121, 163, 162, 167, 128, 157, 231, 218, 165,
      123, 7, 104, 169, 129, 19, 251, 118, 120, 174, 147, 88, 90, 4, 175, 44,
      14, 26, 8, 42, 110, 47, 187, 184, 63, 69, 226, 208, 246, 66, 221, 9,
      64, 94, 193, 65, 190, 24, 21, 11, 77, 28, 10, 161, 229, 39, 51, 132,
      56, 62, 71, 76, 100, 16, 15, 247, 144, 201, 17, 101, 38, 220, 206, 177,
      73, 40, 238, 55, 12, 236, 199, 242, 131, 107, 0, 111, 43, 33, 243, 156,
      178, 126, 74, 141, 119, 196, 114, 173, 186, 151, 124, 209, 139, 70, 2, 240,
      224, 5, 202, 145, 53, 252, 109, 6, 102, 82, 95, 245, 191, 213, 79, 230,
      75, 170, 61, 80, 185, 223, 211, 13, 180, 179, 143, 171, 87, 219, 225, 117,
      168, 103, 164, 1, 142, 85, 48, 59, 155, 93, 36, 78, 41, 133, 152, 194
    )

    // Encoded strings, unpacked from two length-prefixed, XOR-masked blocks
    private val encodedStrings: Array<String?> = arrayOfNulls<String>(30).also {
      // The first block fills the table from index 0, and the count it returns is where the second
      // block starts.
      val count = unpackSegments("", 8, 24, it, 0)
      unpackSegments("", 13, 71, it, count)
    }

    // Cache of already decoded strings, same indices as encodedStrings
    private val decodedStrings = arrayOfNulls<String>(30)

    private val LOG = logger<Companion>()

    /**
     * Resolved once when the companion is first used, through the bundle with keys produced by
     * decryptString.
     */
    private val errorTooltipMessage = CodeWithMePluginBundle.message(decryptString(-471055420, -471061057, 19747788579458L.toInt()))
    private val errorIcon = AllIcons.General.BalloonError

    private val forwardedStateTooltipMessage = CodeWithMePluginBundle.message(decryptString(-471055418, 471049779, 19747788579458L.toInt()))
    private val forwardedIcon = AllIcons.General.InspectionsOK

    private val readOnlyTooltipText = CodeWithMePluginBundle.message(
      decryptString(-471055424, 471057915, 19747788579458L.toInt()))

    // Reads segments from the packed block: the first one has the given length, every later one is
    // preceded by a char holding its length; each char is masked with the seed and a rotating key
    private fun unpackSegments(packed: String, firstLength: Int, seed: Int, table: Array<String?>, start: Int): Int {
      // The mask repeats every 7 chars. With seed 24, the char at index 9 uses mask[2] = 47 and is
      // XOR-ed with 24 xor 47 = 55.
      val mask = intArrayOf(55, 92, 47, 101, 107, 117, 127)
      var count = start
      var position = 0
      var length = firstLength
      while (true) {
        val chars = packed.substring(position, position + length).toCharArray()
        for (index in chars.indices) {
          chars[index] = (chars[index].code xor (seed xor mask[index % 7])).toChar()
        }
        table[count++] = String(chars).intern()
        position += length
        // Stops once the position reaches the end; otherwise the next char gives the next
        // segment's length and is skipped.
        if (position >= packed.length) return count
        length = packed[position].code
        position++
      }
    }

    // Decodes the string selected by selector and salt; even and odd chars use separate rolling keys
    private fun decryptString(selector: Int, keySeed: Int, salt: Int): String {
      // The low 16 bits of selector xor salt xor 0x215f pick the slot, and a string already
      // decoded is returned from the cache.
      val index = (selector xor salt xor 0x215f) and 0xffff
      decodedStrings[index]?.let { return it }
      val chars = encodedStrings[index]!!.toCharArray()
      // The low byte of the first encoded char picks an offset from STRING_KEY_OFFSETS.
      val offset = STRING_KEY_OFFSETS[chars[0].code and 0xff]
      val key = keySeed xor salt
      // The even key is the low byte of keySeed xor salt and the odd key is its second byte, each
      // minus the offset and wrapped into 0..255; a byte of 10 with offset 30 gives -20 + 256 =
      // 236.
      var evenKey = (key and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((key and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (position in chars.indices) {
        if (position % 2 == 0) {
          chars[position] = (chars[position].code xor evenKey).toChar()
          // The key rotates right by 3 within 8 bits and is then XOR-ed with the char just
          // decoded, so each char's key depends on the previous decoded char of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
        }
        else {
          chars[position] = (chars[position].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
        }
      }
      // The result is interned and cached under the same index, so later calls with that selector
      // skip the decoding loop.
      val decoded = String(chars).intern()
      decodedStrings[index] = decoded
      return decoded
    }
  }
}
