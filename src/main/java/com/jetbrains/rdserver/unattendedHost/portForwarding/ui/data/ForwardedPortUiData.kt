/*
 * Holds the editable state of one row in a port forwarding table and builds that row's controls
 * from it. The current ForwardedPort lives in forwardedPortProperty, and reset copies its target
 * port, name and description into reactive properties, binding name and description edits back to
 * the port under a fresh lifetime each time. asLineInTable creates the status icon, text boxes and
 * prefix labels and orders them by the requested columns. The local-port cell is rebuilt whenever
 * the status, the port or the read-only flag changes. The validation results of both port text
 * boxes are merged into hasError, and subclasses decide which port is the target and which is the
 * counterpart.
 */
package com.jetbrains.rdserver.unattendedHost.portForwarding.ui.data

import com.intellij.icons.AllIcons
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.debug
import com.intellij.ui.SimpleTextAttributes
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.portForwardingModel
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeGrid
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeTextBox
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isExposedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.isPerClientReversedForwardedPort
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
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.SequentialLifetimes
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IOptPropertyView
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseWithPrev
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.core.protocol
import com.jetbrains.rdserver.portForwarding.PortForwardingConfiguration
import com.jetbrains.rdserver.portForwarding.internal.ForwardedPortsFilter
import com.jetbrains.rdserver.toRichText
import com.jetbrains.rdserver.unattendedHost.controllerSession
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingBackendControlCenterColumns
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatus
import com.jetbrains.rdserver.unattendedHost.portForwarding.ui.PortForwardingStatusProperty
import org.jetbrains.annotations.Nls

/**
 * The constructor lifetime bounds every subscription made in init, in reset's sequential lifetimes
 * and in the row's validation listeners; the port may be null until it is set later.
 */
abstract class ForwardedPortUiData(
  val lifetime: Lifetime,
  forwardedPort: ForwardedPort? = null,
) {
  /**
   * Replacing a non-null port triggers reset through the init subscription, but the first
   * assignment from null does not, so reset must then be called explicitly.
   */
  val forwardedPortProperty = Property(forwardedPort)

  /**
   * A change of its status makes createLocalPortWithUrl call reset and rebuild the local-port
   * cell; its icon feeds the status icon control.
   */
  val statusProperty = PortForwardingStatusProperty()

  /**
   * Kept as text so that invalid input can stay in the box and be validated; a value only becomes
   * a number after it passes validation.
   */
  internal val remotePortValueProperty: Property<String> = Property("")
  /**
   * Also receives the exposed URL for URL exposure ports, so it does not always hold a number.
   */
  @Nls
  internal val localPortValueProperty: Property<String> = Property("")
  val nameProperty: IProperty<String> = Property("")

  val isReadOnlyProperty: IProperty<Boolean> = Property(false)
  val descriptionProperty: IProperty<String> = Property("")

  // UI-related data
  val tooltipProperty = Property("")
  /**
   * Only ever set to remotePortHasError || localPortHasError, recomputed whenever either text box
   * reports a new validation result.
   */
  private val myHasError: IOptProperty<Boolean> = OptProperty(false)
  /**
   * The two flags exist because each validation callback only sees its own box; the combined value
   * needs both.
   */
  private var remotePortHasError = false
  private var localPortHasError = false
  /**
   * Each next() call ends the previous lifetime, so the name and description bindings made for an
   * older port stop writing into it once reset runs again.
   */
  private val portLifetimes = SequentialLifetimes(lifetime)

  val hasError: IOptPropertyView<Boolean>
    get() = myHasError

  /**
   * Subclasses map target and counterpart onto the local and remote port properties; reset fills
   * the target value and an Assigned socket state fills the counterpart value.
   */
  abstract val targetPortPrefix: String
  abstract val targetPortValueProperty: IProperty<String>
  abstract val counterpartPortPrefix: String
  abstract val counterpartPortValueProperty: IProperty<String>

  abstract val name: String
  abstract val isReadOnly: Boolean

  abstract fun getTargetPortControl(
    localPortUrl: BeGrid,
    remotePortTextBox: BeTextBox,
  ): BeControl

  abstract fun getCounterpartPortControl(
    localPortUrl: BeGrid,
    remotePortTextBox: BeTextBox,
  ): BeControl

  abstract val portToForwardOrNull: Int?
  abstract val preferedServerSocketPortNumberOrNull: Int?

  init {
    // Reapply the port data whenever a previously set port gets replaced
    forwardedPortProperty.adviseWithPrev(lifetime) { prevForwardedPortOrNull, _ ->
      if (prevForwardedPortOrNull != null) {
        // Only a replacement triggers this; the initial set from null leaves the properties
        // untouched.
        reset()
      }
    }
  }

  /**
   * Returns without changes when no port is set. The lifetime is advanced before the new bindings
   * are made, so the old ones are gone first, and onReset runs last so subclasses see the
   * refreshed properties.
   */
  fun reset() {
    val forwardedPort = forwardedPortProperty.value ?: return
    val portLifetime = portLifetimes.next()
    updateTargetPortValueProperty(forwardedPort)
    updateNameProperty(forwardedPort, portLifetime)
    updateDescriptionProperty(forwardedPort, portLifetime)
    onReset(forwardedPort)
  }

  abstract fun onReset(forwardedPort: ForwardedPort)

  /**
   * A null column set yields an empty list. Every control is created regardless of the columns,
   * and a column listed twice gets the same control instance twice.
   */
  fun asLineInTable(
    lifetime: Lifetime,
    columns: Set<PortForwardingBackendControlCenterColumns>?,
  ): List<BeControl> {
    val icon = icon(lifetime, statusProperty.icon)
    tooltipProperty.flowInto(lifetime, icon.tooltip)

    val name = nameProperty.textBox(lifetime)

    // Only the first character is upper-cased after lowering the rest, e.g. "TARGET port" becomes
    // "Target port"; the counterpart prefix below is only lowered.
    val targetPortPrefix = richText(
      targetPortPrefix.lowercase().replaceFirstChar { it.titlecaseChar() }.toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)
    ).withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))
    val counterpartPortPrefix = richText(
      counterpartPortPrefix.lowercase().toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES)
    ).withMargin(BeMarginsBuilder.margin(20, 0, 20, 0))
    val arrow = richText("".toRichText(SimpleTextAttributes.GRAY_ATTRIBUTES))

    // The remote box is built first because the local cell disables it on success, read-only or
    // exposed states.
    val remotePort = createRemotePortTextBox(lifetime, remotePortValueProperty)
    val localPortUrl = createLocalPortWithUrl(lifetime, remotePort, name)

    // Both calls receive the same two controls; the subclass chooses which one goes into each
    // column.
    val portForJetBrainsClient = getTargetPortControl(localPortUrl, remotePort)
    val forwardedPortValue = getCounterpartPortControl(localPortUrl, remotePort)

    return columns?.map {
      when (it) {
        PortForwardingBackendControlCenterColumns.STATUS -> icon
        PortForwardingBackendControlCenterColumns.TARGET_PORT_PREFIX_TEXT -> targetPortPrefix
        PortForwardingBackendControlCenterColumns.TARGET_PORT_VALUE -> portForJetBrainsClient
        PortForwardingBackendControlCenterColumns.ARROW_TEXT -> arrow
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_PREFIX_TEXT -> counterpartPortPrefix
        PortForwardingBackendControlCenterColumns.COUNTERPART_PORT_VALUE -> forwardedPortValue
        PortForwardingBackendControlCenterColumns.NAME -> name
      }
    } ?: emptyList()
  }

  /**
   * An Assigned state writes the assigned number into the counterpart value before the status is
   * set, so the listeners that react to the status see the new number. The failure reason is
   * carried into the Error status.
   */
  fun updateStateDependentData(newState: ServerSocketPortState) {
    val status = when (newState) {
      is ServerSocketPortState.Assigned -> {
        counterpartPortValueProperty.set(newState.port.toString())
        PortForwardingStatus.Success
      }
      is ServerSocketPortState.FailedToAssign -> PortForwardingStatus.Error(newState.reason)
      is ServerSocketPortState.NotAssigned -> PortForwardingStatus.Pending
    }
    statusProperty.status.set(status)
  }

  private fun updateTargetPortValueProperty(port: ForwardedPort) {
    targetPortValueProperty.set(port.targetPortNumber.toString())
  }

  private fun updateNameProperty(port: ForwardedPort, portLifetime: Lifetime) {
    // A null name is shown as an empty string, and after binding an edit stores the edited text,
    // so an emptied name is written back as "" rather than null.
    nameProperty.set(port.presentation.name ?: "")
    // Edits keep flowing into the port presentation until the next reset ends portLifetime.
    nameProperty.advise(portLifetime) { port.presentation.name = it }
  }

  private fun updateDescriptionProperty(port: ForwardedPort, portLifetime: Lifetime) {
    descriptionProperty.set(port.presentation.description ?: "")
    descriptionProperty.advise(portLifetime) { port.presentation.description = it }
  }

  /**
   * Mirrors the source into the target only when it parses and lies in the valid range; otherwise
   * the target is cleared, e.g. "abc" or an out-of-range number sets it to "".
   */
  protected fun advisePortValueUpdate(
    lifetime: Lifetime,
    sourcePortProperty: IProperty<String>,
    portToUpdateProperty: IProperty<String>,
  ) = sourcePortProperty.advise(lifetime) { port ->
    val portNumber = port.toIntOrNull()
    portToUpdateProperty.set(if (portNumber != null && isPortNumberValid(portNumber)) port else "")
  }

  /**
   * Returns null for text that does not parse and for numbers outside the valid range; each step
   * is logged at debug level, and the messages are built inside lambdas, so nothing is produced
   * unless debug logging is enabled.
   */
  protected fun getValidPortNumberOrNull(portString: String): Int? {
    val stringSalt = 47306886012237L.toInt()
    val port = portString.toIntOrNull()
    logger.debug {
      decryptString(2116256220 - (-29364).toChar().code, 2116256220 - (-12909).toChar().code, stringSalt) + port
    }
    // toIntOrNull also rejects blank text and values that overflow Int, so these end up here too.
    if (port == null) {
      logger.debug {
        decryptString(2116256220 - (-29371).toChar().code, 2116256220 - (-26497).toChar().code, stringSalt) + portString
      }
      return null
    }

    val validPort = isPortNumberValid(port)
    logger.debug {
      decryptString(2116256220 - (-29370).toChar().code, -2116256220 - -(-20090).toChar().code, stringSalt) +
      portString +
      decryptString(2116256220 - (-29369).toChar().code, -2116256220 - -(-3528).toChar().code, stringSalt) +
      validPort
    }
    if (!validPort) {
      return null
    }

    logger.debug {
      decryptString(2116256220 - (-29368).toChar().code, 2116256220 - (-31617).toChar().code, stringSalt) + port
    }
    return port
  }

  /**
   * Per-client reversed ports get a link whose click asks the controller session to open a URL
   * built from the local port; every other port gets a link whose target is built from the remote
   * port. Both links show the local port value as their text.
   */
  private fun createLocalUrlLink(
    lifetime: Lifetime,
    port: ForwardedPort,
    localPortValue: String,
    remotePortValue: String,
  ): BeLink =
    if (port.configuration.isPerClientReversedForwardedPort()) {
      createReversePortLocalUrlLink(lifetime, localPortValue)
    } else {
      createDirectPortLocalUrlLink(lifetime, localPortValue, remotePortValue)
    }

  private fun createDirectPortLocalUrlLink(
    lifetime: Lifetime,
    localPortValue: String,
    remotePortValue: String,
  ): BeLink =
    link(
      localPortValue,
      lifetime,
      decryptString(96074310 - 22565, -96074310 - -7428, 110015683333095L.toInt()) + remotePortValue,
    )

  private fun createReversePortLocalUrlLink(
    lifetime: Lifetime,
    localPortValue: String,
  ): BeLink =
    link(localPortValue, lifetime) {
      // The URL is sent over the protocol of the application's controller session instead of being
      // opened locally.
      application.controllerSession.protocol.portForwardingModel
        .openUrlInBrowser.fire(decryptString(-704632320 - 2471, 704632320 - 5024, 64359380289940L.toInt()) + localPortValue)
    }

  /**
   * Each new validation result refreshes remotePortHasError and the combined hasError value.
   */
  private fun createRemotePortTextBox(
    lifetime: Lifetime,
    portProperty: IProperty<String>,
  ): BeTextBox =
    portProperty.textBox(lifetime)
      .withValidationRule(lifetime, getRemotePortTextBoxValidator())
      .also {
        it.validationResult.advise(lifetime) { result ->
          remotePortHasError = result.state != ValidationStates.validationPassed
          myHasError.set(remotePortHasError || localPortHasError)
        }
      }

  /**
   * The grid starts empty and is filled by the subscriptions below, all bound to the given row
   * lifetime. The port subscription is made after the status subscription, so an exposed port's
   * link replaces what the status rendered at setup.
   */
  protected fun createLocalPortWithUrl(
    lifetime: Lifetime,
    remotePortValueTextBox: BeTextBox,
    nameTextBox: BeTextBox,
  ): BeGrid {
    val localPortWithUrlGrid = horizontalGrid { }

    // Every status change first reapplies the port data through reset, then redraws the cell and
    // the status icon and tooltip.
    statusProperty.status.advise(lifetime) { status ->
      reset()
      updatePortStatus(status, remotePortValueTextBox, localPortWithUrlGrid)
    }

    // An exposed port shows its URL; any other port, including null, is drawn from the current
    // status.
    forwardedPortProperty.advise(lifetime) { port ->
      if (port != null && port.configuration.isExposedPort()) {
        updateRowAsExposed(port.configuration as PortConfiguration.UrlExposure, remotePortValueTextBox, localPortWithUrlGrid)
      }
      else {
        updatePortStatus(statusProperty.status.value, remotePortValueTextBox, localPortWithUrlGrid)
      }
    }

    // When the flag becomes true, the row shows a link if a port is set, gets the read-only
    // tooltip, and all three editable controls are disabled.
    isReadOnlyProperty.whenTrue(lifetime) {
      updateRowAsReadonly(remotePortValueTextBox, localPortWithUrlGrid, nameTextBox)
    }

    return localPortWithUrlGrid
  }

  /**
   * Chooses the cell content and the icon and tooltip pair from the status, then applies the
   * tooltip and icon together after the branch.
   */
  private fun updatePortStatus(
    status: PortForwardingStatus,
    remotePortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid,
  ) {
    val port = forwardedPortProperty.value
    val localPortValue = localPortValueProperty.value
    val remotePortValue = remotePortValueProperty.value
    val (icon, tooltipText) = when (status) {
      is PortForwardingStatus.Success -> {
        // Once forwarding succeeds, the remote port can no longer be edited.
        remotePortValueTextBox.enabled.set(false)
        // The port's own presentation icon and tooltip take priority over the defaults.
        port?.let { nonNullPort ->
          val localForwardedPort = createLocalUrlLink(lifetime, nonNullPort, localPortValue, remotePortValue)
          localPortWithUrlGrid.setElement(localForwardedPort)

          val icon = nonNullPort.presentation.icon ?: forwardedIcon
          val tooltipText = nonNullPort.presentation.tooltip ?: forwardedStateTooltipMessage
          icon to tooltipText
        } ?: (AllIcons.General.BalloonError to errorTooltipMessage)
      }
      is PortForwardingStatus.Pending -> {
        val icon = status.defaultIcon
        val tooltipText = status.getMessage(port)
        // A new box is created for each pending update; it is bound to localPortValueProperty, so
        // text typed earlier survives the rebuild.
        val localPortTextBox = localPortValueProperty.textBox(lifetime)
          .withValidationRule(lifetime, getLocalPortTextBoxValidator())
        // Mirrors the remote box listener: local errors update localPortHasError and the combined
        // flag.
        localPortTextBox.validationResult.advise(lifetime) { result ->
          localPortHasError = result.state != ValidationStates.validationPassed
          myHasError.set(remotePortHasError || localPortHasError)
        }
        localPortWithUrlGrid.setElement(localPortTextBox)
        icon to tooltipText
      }
      is PortForwardingStatus.Error -> {
        val tooltipText = errorTooltipMessage
        // The cell shows the generic error message, not the reason stored in the status.
        localPortWithUrlGrid.setElement(label(errorTooltipMessage))
        errorIcon to tooltipText
      }
    }
    tooltipProperty.set(tooltipText)
    statusProperty.icon.set(icon)
  }

  /**
   * Blank text passes, so the local port may be left empty. Otherwise the text must pass the
   * shared syntax and range check and must not match a port already forwarded on the frontend,
   * e.g. "abc" fails the shared check while a free in-range number passes.
   */
  open fun getLocalPortTextBoxValidator(): (String) -> ValidationCheckResult = { portString ->
    val stringSalt = 23068140381874L.toInt()
    if (portString.isBlank()) {
      ValidationCheckResult(states = ValidationStates.validationPassed)
    }
    else {
      val result = validatePortString(portString)
      if (result.states != ValidationStates.validationPassed) {
        result
      }
      else {
        // Parsing again is needed here because the shared check only returns a result, not the
        // number.
        val portNumber = portString.toIntOrNull()
        when {
          portNumber == null -> ValidationCheckResult(
            SplitBackendBundle.message(decryptString(-128972880 - -1941, -128972880 - -30172, stringSalt)),
            states = ValidationStates.validationError,
          )
          isFrontendPortAlreadyForwarded(portNumber) -> ValidationCheckResult(
            SplitBackendBundle.message(decryptString(-128972880 - -1942, 128972880 - 3604, stringSalt)),
            states = ValidationStates.validationError,
          )
          else -> ValidationCheckResult(states = ValidationStates.validationPassed)
        }
      }
    }
  }

  /**
   * Unlike the local validator, blank text fails here because validatePortString rejects it. toInt
   * below cannot throw because the shared check has already parsed the same text.
   */
  open fun getRemotePortTextBoxValidator(): (String) -> ValidationCheckResult = { portString ->
    val stringSalt = 99778844523789L.toInt()
    val result = validatePortString(portString)
    if (result.states != ValidationStates.validationPassed) {
      result
    }
    else if (isBackendPortAlreadyForwarded(portString.toInt())) {
      ValidationCheckResult(
        SplitBackendBundle.message(
          decryptString(-1835766420 - -(-6260).toChar().code, -1835766420 - -(-15623).toChar().code, stringSalt)),
        states = ValidationStates.validationError,
      )
    }
    else {
      ValidationCheckResult(states = ValidationStates.validationPassed)
    }
  }

  /**
   * First rejects text that does not parse, then numbers outside validPortsRange, with the number
   * and the range text passed into the message; anything else passes.
   */
  protected fun validatePortString(portString: String): ValidationCheckResult {
    val stringSalt = 57463532319864L.toInt()
    val portNumber = portString.toIntOrNull() ?: return ValidationCheckResult(
      SplitBackendBundle.message(decryptString(1164819090 + (-23768).toChar().code, 1164819090 + 29490, stringSalt)),
      states = ValidationStates.validationError,
    )
    if (!isPortNumberValid(portNumber)) return ValidationCheckResult(
      PlatformSplitBundle.message(
        decryptString(1164819090 + (-23767).toChar().code, 1164819090 + 22688, stringSalt),
        portNumber,
        PortForwardingConfiguration.validPortsRange.toString(),
      ),
      states = ValidationStates.validationError,
    )
    return ValidationCheckResult(states = ValidationStates.validationPassed)
  }

  /**
   * Looks at every port of the per-client manager for the current controller session and reports
   * true on any match the filter returns.
   */
  private fun isBackendPortAlreadyForwarded(port: Int): Boolean = ForwardedPortsFilter.filterBackendForwardedPorts(PerClientPortForwardingManager.getInstance(application.controllerSession).ports, port).isNotEmpty()

  /**
   * Same lookup as above, but filtered on the frontend side of each forwarding.
   */
  private fun isFrontendPortAlreadyForwarded(port: Int): Boolean = ForwardedPortsFilter.filterFrontendForwardedPorts(PerClientPortForwardingManager.getInstance(application.controllerSession).ports, port).isNotEmpty()

  /**
   * Leaves the cell empty of a new link when no port is set, but still sets the read-only tooltip
   * and disables the controls.
   */
  private fun updateRowAsReadonly(
    remotePortValueTextBox: BeTextBox,
    localPortWithUrlGrid: BeGrid,
    nameTextBox: BeTextBox,
  ) {
    tooltipProperty.set(readOnlyTooltipText)

    forwardedPortProperty.value?.let { port ->
      val localForwardedPort = createLocalUrlLink(
        lifetime = lifetime,
        port = port,
        localPortValue = localPortValueProperty.value,
        remotePortValue = remotePortValueProperty.value,
      )
      localPortWithUrlGrid.setElement(localForwardedPort)
    }

    remotePortValueTextBox.enabled.set(false)
    localPortWithUrlGrid.enabled.set(false)
    nameTextBox.enabled.set(false)
  }

  /**
   * The local value is overwritten with the exposed URL, which becomes both the link text and its
   * target, and both port controls are disabled.
   */
  private fun updateRowAsExposed(
    portConfiguration: PortConfiguration.UrlExposure,
    remotePortValueTextBox: BeTextBox,
    localPortUrlGrid: BeGrid,
  ) {
    localPortValueProperty.set(portConfiguration.exposedUrl)
    localPortUrlGrid.setElement(
      link(
        localPortValueProperty.value,
        lifetime,
        portConfiguration.exposedUrl,
      )
    )

    remotePortValueTextBox.enabled.set(false)
    localPortUrlGrid.enabled.set(false)
  }

  companion object {
    // Obfuscated string pool and its decoding cache
    private val stringPool: Array<String?> = arrayOfNulls<String>(40).also { pool ->
      val entries = unpackStrings("", 8, 102, intArrayOf(47, 109, 4, 113, 10, 10, 31)) +
                    unpackStrings("", 12, 104, intArrayOf(47, 109, 4, 113, 10, 10, 31))
      // Unpacked entries fill the pool in order from index 0; the array size of 40 caps how many
      // entries it can take.
      entries.forEachIndexed { index, entry -> pool[index] = entry }
    }
    /**
     * Parallel to stringPool: slot i caches the decoded form of pool entry i, so each entry is
     * decoded at most once.
     */
    private val decodedStrings = arrayOfNulls<String>(40)

    private val tooltipStringPool: Array<String?> = arrayOfNulls<String>(3).also { pool ->
      unpackStrings("", 59, 106, intArrayOf(8, 41, 23, 83, 79, 100, 47))
        .forEachIndexed { index, entry -> pool[index] = entry }
    }
    /**
     * Parallel cache for the three tooltip entries.
     */
    private val decodedTooltipStrings = arrayOfNulls<String>(3)

    // Key offsets chosen by the first character of an encoded entry
    private val stringOffsets = intArrayOf(
      8, 192, 89, 252, 72, 214, 253, 18, 152, 81, 204, 79, 175, 127, 98, 64,
      106, 83, 201, 245, 10, 241, 148, 75, 38, 193, 176, 69, 216, 143, 15, 236,
      242, 162, 178, 124, 203, 66, 238, 56, 166, 82, 188, 231, 125, 70, 219, 196,
      47, 30, 31, 159, 138, 12, 129, 151, 9, 74, 40, 11, 53, 251, 249, 80,
      42, 139, 95, 37, 96, 189, 17, 120, 254, 20, 27, 198, 97, 100, 205, 24,
      29, 232, 177, 3, 112, 202, 240, 61, 54, 195, 225, 92, 13, 14, 111, 93,
      163, 57, 147, 49, 223, 55, 94, 247, 123, 145, 180, 109, 86, 141, 110, 21,
      103, 154, 239, 104, 130, 60, 68, 122, 28, 67, 233, 59, 78, 157, 88, 191,
      119, 187, 206, 194, 23, 35, 108, 243, 144, 224, 227, 237, 158, 32, 211, 220,
      246, 155, 165, 1, 91, 117, 62, 76, 173, 183, 113, 65, 5, 248, 46, 137,
      73, 39, 6, 44, 116, 84, 200, 179, 48, 235, 19, 136, 50, 121, 150, 215,
      218, 174, 172, 36, 133, 52, 90, 153, 210, 107, 115, 140, 234, 167, 250, 118,
      58, 114, 222, 134, 26, 0, 41, 186, 102, 105, 161, 85, 22, 16, 230, 181,
      33, 212, 156, 217, 244, 221, 142, 7, 34, 132, 71, 171, 43, 197, 226, 131,
      149, 4, 184, 135, 213, 199, 185, 63, 170, 146, 87, 168, 255, 25, 229, 128,
      228, 99, 51, 2, 45, 208, 77, 209, 164, 101, 169, 182, 126, 190, 207, 160,
    )

    /**
     * Plays the same role as stringOffsets for the tooltip pool: indexed by the low byte of an
     * entry's first character.
     */
    private val tooltipStringOffsets = intArrayOf(
      160, 92, 244, 147, 65, 250, 105, 237, 194, 186, 101, 19, 106, 171, 38, 49,
      212, 13, 37, 74, 252, 136, 98, 41, 88, 121, 122, 232, 81, 230, 75, 73,
      100, 150, 39, 235, 226, 84, 223, 209, 184, 3, 143, 1, 87, 238, 203, 18,
      254, 245, 124, 35, 214, 112, 233, 129, 28, 131, 31, 144, 16, 247, 46, 251,
      59, 61, 62, 15, 40, 195, 63, 222, 48, 8, 44, 215, 72, 9, 24, 119,
      47, 227, 142, 107, 43, 26, 14, 25, 110, 248, 234, 27, 217, 58, 33, 77,
      68, 201, 30, 134, 170, 211, 54, 64, 154, 89, 91, 242, 190, 152, 79, 219,
      123, 139, 156, 130, 7, 45, 161, 202, 155, 104, 56, 158, 191, 82, 213, 243,
      164, 94, 241, 197, 174, 20, 240, 192, 210, 151, 12, 95, 76, 159, 111, 67,
      168, 99, 200, 114, 36, 103, 0, 178, 93, 23, 57, 149, 140, 60, 21, 51,
      172, 69, 85, 148, 249, 102, 169, 177, 229, 78, 90, 146, 199, 236, 185, 83,
      188, 50, 183, 116, 162, 165, 206, 120, 86, 204, 32, 225, 218, 153, 70, 5,
      216, 135, 166, 128, 220, 181, 189, 71, 53, 196, 55, 10, 113, 11, 198, 173,
      207, 132, 29, 137, 231, 205, 4, 138, 221, 117, 246, 175, 108, 97, 228, 80,
      167, 224, 22, 17, 253, 193, 2, 141, 6, 239, 208, 145, 66, 163, 127, 176,
      133, 115, 96, 52, 42, 125, 180, 187, 34, 182, 126, 157, 109, 118, 179, 255,
    )

    /**
     * One logger shared by all rows, named after the companion class.
     */
    private val logger = Logger.getInstance(Companion::class.java)

    private val errorIcon = AllIcons.General.BalloonError
    private val forwardedIcon = AllIcons.General.InspectionsOK

    /**
     * The decoded key is cached, but the bundle lookup runs again on every access of these
     * getters.
     */
    private val errorTooltipMessage
      get() = SplitBackendBundle.message(
        decryptTooltipString(1885179810 + (-24501).toChar().code, 1885179810 + (-8339).toChar().code, 70693276472139L.toInt()))
    private val forwardedStateTooltipMessage
      get() = SplitBackendBundle.message(
        decryptTooltipString(-1518839160 - -(-22101).toChar().code, -1518708090 + -(-1498).toChar().code, 44454430308500L.toInt()))
    private val readOnlyTooltipText
      get() = SplitBackendBundle.message(
        decryptTooltipString(-713938290 - 9296, -713938290 - 7117, 19877822593690L.toInt()))

    /**
     * IntRange membership is inclusive at both ends.
     */
    private fun isPortNumberValid(port: Int): Boolean =
      port in PortForwardingConfiguration.validPortsRange

    // Splits a packed blob into length-prefixed entries and unmasks each of them
    private fun unpackStrings(blob: String, firstLength: Int, mask: Int, key: IntArray): List<String> {
      val entries = ArrayList<String>()
      var length = firstLength
      var start = 0
      while (true) {
        val chars = blob.substring(start, start + length).toCharArray()
        for (i in chars.indices) {
          chars[i] = (chars[i].code xor (mask xor key[i % key.size])).toChar()
        }
        entries.add(String(chars).intern())
        start += length
        if (start >= blob.length) break
        length = blob[start].code
        start++
      }
      return entries
    }

    /**
     * Selects the main pool, its cache and offsets, with 0x29d6 as the index mask.
     */
    private fun decryptString(indexKey: Int, charKey: Int, salt: Int): String =
      decodePoolEntry(stringPool, decodedStrings, stringOffsets, 0x29d6, indexKey, charKey, salt)

    /**
     * Same decoding over the tooltip pool, with its own table and index mask.
     */
    private fun decryptTooltipString(indexKey: Int, charKey: Int, salt: Int): String =
      decodePoolEntry(tooltipStringPool, decodedTooltipStrings, tooltipStringOffsets, 0xfffffca6.toInt(), indexKey, charKey, salt)

    // Decodes a pool entry with a rolling key per even and odd position, caching the result
    private fun decodePoolEntry(
      pool: Array<String?>,
      cache: Array<String?>,
      offsets: IntArray,
      indexMask: Int,
      indexKey: Int,
      charKey: Int,
      salt: Int,
    ): String {
      // The index is the low 16 bits of the three XORed values and must land inside the pool, or
      // the array access throws.
      val index = (indexKey xor salt xor indexMask) and 0xffff
      cache[index]?.let { return it }
      // The entry must already be filled, or the non-null assertion throws.
      val chars = pool[index]!!.toCharArray()
      val offset = offsets[chars[0].code and 0xff]
      val mixedKey = charKey xor salt
      // Even positions start from the low byte of charKey xor salt, odd positions from the next
      // byte, each minus the offset and wrapped into 0 to 255, e.g. 10 - 200 = -190 becomes 66.
      var evenKey = (mixedKey and 0xff) - offset
      if (evenKey < 0) {
        evenKey += 256
      }
      var oddKey = ((mixedKey and 0xffff) ushr 8) - offset
      if (oddKey < 0) {
        oddKey += 256
      }
      for (i in chars.indices) {
        if (i % 2 == 0) {
          chars[i] = (chars[i].code xor evenKey).toChar()
          // The key is rotated right by 3 within 8 bits and then XORed with the character just
          // decoded, so each position depends on all earlier decoded characters of the same
          // parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
        }
        else {
          chars[i] = (chars[i].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
        }
      }
      // Interned and cached, so later calls with the same index return the same instance without
      // decoding again.
      val decoded = String(chars).intern()
      cache[index] = decoded
      return decoded
    }
  }
}
