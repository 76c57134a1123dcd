/*
 * Builds a scrollable control-center UI for tuning a connection: an enable checkbox with a reset
 * link, a text shown while disabled, and collapsible panels for pings, connection state and
 * editable connection properties. getControl first binds the model returned by the subclass's
 * getModel to the given lifetime, and every panel builder reads it through the model getter, so
 * the builders only work while that binding holds. The model's enabledProperty switches between
 * the disabled text and the connection panel, and each panel's expanded flag is written back into
 * the model's component state. The reset link's visibility is recomputed from requireReset
 * whenever a tracked property changes, and subclasses supply the model, the two drop actions and
 * optional extra panels.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.BaseState
import com.intellij.openapi.components.StoredProperty
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.NlsSafe
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeFontStyle
import com.jetbrains.ide.model.uiautomation.BeLink
import com.jetbrains.ide.model.uiautomation.BeScrollbarPolicy
import com.jetbrains.ide.model.uiautomation.BeSizingType
import com.jetbrains.ide.model.uiautomation.ValidationStates
import com.jetbrains.rd.platform.codeWithMe.PlatformSplitBundle
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigIntProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigProperty
import com.jetbrains.rd.ui.bedsl.button
import com.jetbrains.rd.ui.bedsl.link
import com.jetbrains.rd.ui.bedsl.dsl.SpanGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.VerticalGridBuilder
import com.jetbrains.rd.ui.bedsl.dsl.checkbox
import com.jetbrains.rd.ui.bedsl.dsl.combobox
import com.jetbrains.rd.ui.bedsl.dsl.label
import com.jetbrains.rd.ui.bedsl.dsl.scrollablePanel
import com.jetbrains.rd.ui.bedsl.dsl.textBox
import com.jetbrains.rd.ui.bedsl.dsl.util.ValidationCheckResult
import com.jetbrains.rd.ui.bedsl.dsl.verticalGrid
import com.jetbrains.rd.ui.bedsl.dsl.withCustomTextStyle
import com.jetbrains.rd.ui.bedsl.dsl.withMargin
import com.jetbrains.rd.ui.bedsl.dsl.withMaxSize
import com.jetbrains.rd.ui.bedsl.dsl.withMinSize
import com.jetbrains.rd.ui.bedsl.dsl.withValidationRule
import com.jetbrains.rd.ui.bedsl.extensions.inCollapsiblePanel
import com.jetbrains.rd.ui.bedsl.extensions.setVisibility
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.Property
import org.jetbrains.annotations.ApiStatus
import kotlin.time.DurationUnit

/**
 * Subclasses must implement getModel, dropTransport and dropWire; isAvailable is answered here by
 * the application-level ConnectionConfigurationWidgetService rather than by the subclass.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetTab : ConnectionConfigInternalWidgetCustomizationSingleSide {
  companion object {
    /**
     * Left indent applied through withSubItemMargin to the first label of each row inside the
     * collapsible panels.
     */
    private const val SUB_ITEM_MARGIN_LEFT = 20
    private const val DISABLED_LABEL_MARGIN_LEFT = 27

    private val CHUNK_MASKS = intArrayOf(94, 78, 73, 6, 55, 32, 125)

    /**
     * decode indexes this table with the low byte of a stored string's first char, so it holds 256
     * entries, one per possible byte value.
     */
    private val KEY_OFFSETS = intArrayOf(
      235, 99, 190, 142, 120, 109, 110, 49, 63, 255, 58, 203, 41, 35, 177, 241,
      79, 16, 162, 24, 225, 205, 82, 163, 92, 19, 216, 213, 229, 242, 247, 36,
      202, 179, 125, 14, 204, 146, 91, 236, 194, 184, 167, 172, 166, 111, 238, 182,
      245, 66, 169, 150, 234, 195, 188, 76, 59, 96, 165, 181, 152, 193, 38, 64,
      224, 9, 168, 174, 105, 215, 123, 198, 102, 37, 210, 221, 42, 200, 208, 81,
      117, 72, 94, 185, 139, 77, 70, 85, 83, 30, 108, 44, 175, 10, 74, 137,
      138, 237, 75, 45, 15, 132, 31, 209, 239, 57, 1, 71, 106, 170, 33, 206,
      73, 22, 124, 88, 161, 107, 156, 218, 176, 67, 223, 134, 86, 65, 228, 20,
      148, 12, 214, 62, 231, 171, 254, 90, 104, 151, 32, 246, 3, 227, 46, 5,
      53, 133, 40, 140, 222, 131, 13, 126, 147, 130, 244, 23, 60, 251, 154, 4,
      113, 197, 253, 80, 8, 87, 18, 240, 51, 180, 101, 112, 226, 158, 119, 128,
      219, 191, 207, 232, 186, 135, 95, 11, 220, 100, 127, 149, 211, 136, 144, 28,
      26, 55, 84, 196, 217, 233, 7, 183, 164, 34, 50, 143, 122, 93, 230, 153,
      47, 141, 115, 199, 118, 159, 97, 121, 6, 243, 248, 160, 17, 25, 21, 56,
      98, 212, 39, 189, 78, 249, 250, 178, 0, 52, 103, 2, 29, 114, 54, 155,
      27, 252, 173, 116, 192, 89, 69, 43, 61, 201, 157, 129, 145, 187, 68, 48
    )

    /**
     * Filled once by the companion init with 44 slots, so every index decode computes must fall in
     * 0..43.
     */
    private val encodedStrings: Array<String?>
    /**
     * Lazy cache with the same 44 slots as encodedStrings; a slot stays null until decode first
     * asks for it.
     */
    private val decodedStrings: Array<String?>

    // Splits the packed string data into length-prefixed chunks and unmasks each chunk
    init {
      val strings = arrayOfNulls<String>(44)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = '\u0011'.code
      var position = -1
      var mask = 89
      var firstBlock = true
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        var index = 0
        do {
          chars[index] = (chars[index].code xor (mask xor CHUNK_MASKS[index % 7])).toChar()
          index++
        } while (index < chars.size)
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < dataLength) {
          chunkLength = data[position].code
          continue
        }
        if (!firstBlock) break
        firstBlock = false
        data = ""
        dataLength = data.length
        chunkLength = 'I'.code
        position = -1
        mask = 95
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(44)
    }

    // Decodes an obfuscated string constant; results are cached by index
    private fun decode(id: Int, salt: Int, seed: Int): String {
      // Only the low 16 bits of id xor seed xor 0x15f3 are kept; a result of 44 or more would
      // overrun both arrays.
      val index = (id xor seed xor 0x15f3) and 0xffff
      // The first call for an index decodes and interns the text, and later calls return the
      // cached string without touching salt again.
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val offset = KEY_OFFSETS[chars[0].code and 0xff]
        val mixed = salt xor seed
        // Start key for even positions is the low byte of salt xor seed minus the table offset,
        // wrapped into 0..255: low byte 16 with offset 40 gives -24, which becomes 232.
        var evenKey = (mixed and 0xff) - offset
        if (evenKey < 0) {
          evenKey += 256
        }
        // Start key for odd positions comes from the second byte of the same mix, wrapped the same
        // way.
        var oddKey = ((mixed and 0xffff) ushr 8) - offset
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions keep separate running keys; after each char the key is rotated
        // right by 3 within 8 bits and mixed with the char just produced, so each char depends on
        // all earlier chars of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[i].code) and 0xff
          } else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }

  /**
   * Looks up the application-level service and delegates to it; a missing service throws a
   * RuntimeException whose message joins decoded text with the service class name, its class
   * loader and the current ClientId.
   */
  override fun isAvailable(project: Project): Boolean {
    // toInt keeps only the low 32 bits of the long literal; all three decode calls here share this
    // seed.
    val seed = 91552775406088L.toInt()
    val serviceClass = ConnectionConfigurationWidgetService::class.java
    val service = ApplicationManager.getApplication().getService(serviceClass)
      ?: throw RuntimeException(
        decode(1252504920 + 25254, 1252504920 + (-21819).toChar().code, seed) + serviceClass.name +
        decode(1252504920 + 25253, -1252504920 - 24497, seed) + serviceClass.classLoader +
        decode(1252504920 + 25252, 1252504920 + 30026, seed) + ClientId.currentOrNull + ")"
      )
    return service.isAvailable()
  }

  /**
   * Set only while getControl's lifetime is alive; cleared when that lifetime ends and also by the
   * drop-wire button.
   */
  private var _model: ConnectionConfigInternalWidgetModel? = null

  abstract fun getModel(lifetime: Lifetime, project: Project): ConnectionConfigInternalWidgetModel
  abstract fun dropTransport(project: Project)
  abstract fun dropWire(project: Project)

  /**
   * Throws via error when no model is bound, that is before getControl, after its lifetime ends,
   * or after the drop-wire button.
   */
  protected val model: ConnectionConfigInternalWidgetModel
    get() {
      return _model ?: error(decode(-747885420 - -21166, -747885420 - 5541, 3993571715769L.toInt()))
    }

  override fun getControl(lifetime: Lifetime, project: Project): BeControl {
    // The opening block binds the model and the closing block clears it on termination, so the
    // model and its proxy-state subscription and wire stats updater share one lifetime.
    lifetime.bracketIfAlive(
      {
        _model = getModel(lifetime, project).also {
          it.subscribeOnProxyState(lifetime)
          it.startWireStatsUpdater(lifetime)
        }
      },
      {
        _model = null
      }
    )
    return scrollablePanel(scrollPolicy = BeScrollbarPolicy.VERTICAL) {
      // The three panels are built first so the enabledProperty subscription below can toggle
      // their visibility.
      val enableTogglePanel = verticalGrid { enableTogglePanel(lifetime) }
      val disabledTextPanel = verticalGrid { disabledTextPanel() }
      val connectionPanel = verticalGrid {
        pingPanel(lifetime)
        connectionStatePanel(lifetime, project)
        connectionConfigPanel(lifetime)
        addAdditionalPanels(lifetime, project)
      }

      // A null value counts as disabled: the disabled text shows whenever the value is not true,
      // the connection panel only when it is exactly true.
      model.enabledProperty.advise(lifetime) {
        disabledTextPanel.setVisibility(it != true)
        connectionPanel.setVisibility(it == true)
      }

      // Fixed order: toggle row on top, then the disabled text, then the connection panel, with
      // one visible at a time among the last two.
      verticalGrid {
        row { enableTogglePanel }
        row { disabledTextPanel }
        row { connectionPanel }
      }.withMargin(15, 20, 20, 20)
    }
  }

  /**
   * Extension hook, empty by default; it runs inside the connection panel after the ping, state
   * and config panels, so its rows appear below them and share their visibility.
   */
  open fun VerticalGridBuilder.addAdditionalPanels(lifetime: Lifetime, project: Project) {
  }

  /**
   * One row holding the enable checkbox bound to enabledProperty and, beside it, the reset link.
   */
  private fun VerticalGridBuilder.enableTogglePanel(lifetime: Lifetime) {
    row {
      verticalGrid(key = decode(-257814690 + -(-18791).toChar().code, 257814690 + (-27342).toChar().code, 54618841238828L.toInt())) {
        newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, stretch = false) {
          checkbox(
            PlatformSplitBundle.message(decode(-1394322660 + -(-14799).toChar().code, -1394322660 - 32261, 43455084730625L.toInt())),
            model.enabledProperty,
            lifetime
          )
        }

        existingRowChild(BeSizingType.Fit, 1, stretch = false) {
          createResetButton(lifetime)
        }
      }
    }
  }

  /**
   * Returns true if settings were changed in UI, and should be reset to default
   */
  private fun requireReset(): Boolean {
    val seed = 5297531324176L.toInt()
    val serviceClass = ConnectionConfigurationWidgetService::class.java
    val service = ApplicationManager.getApplication().getService(serviceClass)
      ?: throw RuntimeException(
        decode(1836683910 - 32664, 1836683910 - 7292, seed) + serviceClass.name +
        decode(1836683910 - 32665, -1836683910 - -31702, seed) + serviceClass.classLoader +
        decode(1836683910 - 32666, -1836683910 - -24182, seed) + ClientId.currentOrNull + ")"
      )
    // Nothing needs a reset while the service reports disabled; otherwise the component state is
    // compared with its defaults, skipping properties named in propertiesExpandState so that
    // merely expanding or collapsing a panel never shows the reset link.
    if (!service.isEnabled()) return false
    return !model.getComponentState().isEqualToDefault { property ->
      propertiesExpandState.none { it == property.name }
    }
  }

  /**
   * A state with no property passing the filter counts as default; otherwise every remaining
   * property must equal its default.
   */
  private fun BaseState.isEqualToDefault(filter: (StoredProperty<Any>) -> Boolean = { true }): Boolean {
    val filtered = __getProperties().filter { filter(it) }
    if (filtered.isEmpty()) return true
    return filtered.all { it.isEqualToDefault() }
  }

  private fun VerticalGridBuilder.disabledTextPanel() {
    row {
      label(PlatformSplitBundle.message(decode(1384361340 - (-11061).toChar().code, -1384361340 - -(-18138).toChar().code, 48233867038047L.toInt()))).withMargin(left = 27)
    }
  }

  /**
   * Clicking asks the model to reset its configuration; the visibility rules below all end in
   * requireReset, so it must stay callable while the model is bound.
   */
  private fun createResetButton(lifetime: Lifetime): BeLink {
    return link(PlatformSplitBundle.message(decode(1766430390 + (-22928).toChar().code, -1766430390 + -(-26324).toChar().code, 74914586044612L.toInt())), lifetime) {
      model.resetConfiguration()
    }.also { resetLink ->
      model.enabledProperty.advise(lifetime) { enable ->
        resetLink.setVisibility(enable == true && requireReset())
      }

      // Special cases for ping delay properties: reset button should appear also when delay contains invalid data
      model.delayPingDirectProperty.subscribeOnChange(lifetime) {
        resetLink.setVisibility(it.value.isEmpty() || requireReset())
      }

      model.delayPingUiProperty.subscribeOnChange(lifetime) {
        resetLink.setVisibility(it.value.isEmpty() || requireReset())
      }

      // Any edit to a connection property recomputes the link's visibility.
      for (prop in model.getConnectionConfigProperties()) {
        prop.subscribeOnChange(lifetime) {
          resetLink.setVisibility(requireReset())
        }
      }

      // Sets the visibility once at build time, before any property has changed.
      resetLink.setVisibility(requireReset())
    }
  }

  /**
   * Both decode calls share one seed; the collapsible panel opens with the stored
   * pingPanelExpanded flag and writes every toggle back into it.
   */
  private fun VerticalGridBuilder.pingPanel(lifetime: Lifetime) {
    row {
      val seed = 8661800100770L.toInt()
      verticalGrid(key = decode(-1148959620 - -29173, -1148959620 - -(-29156).toChar().code, seed)) {
        createPingRow(lifetime, PingKind.DIRECT)
        createPingRow(lifetime, PingKind.UI)
      }.inCollapsiblePanel(
        PlatformSplitBundle.message(decode(-1148959620 - -29172, -1148959620 - -22183, seed)),
        model.getComponentState().pingPanelExpanded
      ).also { panel ->
        panel.isExpanded.advise(lifetime) { model.getComponentState().pingPanelExpanded = it }
      }
    }
  }

  /**
   * Adds one row for a ping kind: description, live ping readout, a caption, the delay text box
   * and its unit combobox.
   */
  private fun SpanGridBuilder.createPingRow(lifetime: Lifetime, kind: PingKind) {
    val state = when (kind) {
      PingKind.DIRECT -> model.pingsDirectProperty
      PingKind.UI -> model.pingUiProperty
    }

    val delayProp = when (kind) {
      PingKind.DIRECT -> model.delayPingDirectProperty
      PingKind.UI -> model.delayPingUiProperty
    }

    // Delay text that does not parse as a Long becomes "" before binding; "3000000000" parses as a
    // Long and is kept, yet the validation rule still reports it because toIntOrNull returns null.
    if (delayProp.value.value.toLongOrNull() == null) {
      delayProp.value.set("")
    }
    val delayStringProperty = delayProp.value

    // newRowChild opens the row and each following existingRowChild appends a column to that same
    // row.
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, stretch = false) {
      label(kind.description).withSubItemMargin()
    }

    existingRowChild(BeSizingType.Fit, 1, stretch = false) {
      label(state, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
        .withMinSize(minWidth = 50)
        .withMargin(left = 20)
    }
    existingRowChild(BeSizingType.Fit, 1, stretch = false) {
      label(PlatformSplitBundle.message(decode(1306374690 - 27620, -1306374690 - -18157, 54813678982127L.toInt())))
        .withMargin(left = 25)
    }
    existingRowChild(BeSizingType.Fit, 1, stretch = false) {
      textBox(delayStringProperty, lifetime)
        .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
        .withMargin(left = 5)
    }
    existingRowChild(BeSizingType.Fit, 1, stretch = false) {
      durationUnitComboBox(lifetime, delayProp)
    }
  }

  /**
   * Same pattern as pingPanel: transport and wire rows inside a collapsible panel whose expanded
   * flag is stored in connectionStatePanelExpanded.
   */
  private fun VerticalGridBuilder.connectionStatePanel(lifetime: Lifetime, project: Project) {
    row {
      val seed = 106197625599314L.toInt()
      verticalGrid(key = decode(264237120 - 4030, -264237120 - 4021, seed)) {
        transportPanel(lifetime, project)
        wirePanel(lifetime, project)
      }.inCollapsiblePanel(
        PlatformSplitBundle.message(decode(264237120 - 4027, -264237120 - -20328, seed)),
        model.getComponentState().connectionStatePanelExpanded
      ).also { panel ->
        panel.isExpanded.advise(lifetime) { model.getComponentState().connectionStatePanelExpanded = it }
      }
    }
  }

  /**
   * Row with the transport speed readout, which fills the free width, and a button that calls the
   * subclass's dropTransport for the project.
   */
  private fun SpanGridBuilder.transportPanel(lifetime: Lifetime, project: Project) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, stretch = false) {
      label(PlatformSplitBundle.message(decode(1543873530 - (-24070).toChar().code, 1543873530 - 21902, 121914190534614L.toInt()))).withSubItemMargin()
    }

    existingRowChild(BeSizingType.Fill, 1, stretch = false) {
      label(model.transportSpeedStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }

    existingRowChild(BeSizingType.Fit, 1, stretch = false) {
      button(PlatformSplitBundle.message(decode(-1703516790 + -(-30816).toChar().code, 1703516790 + (-27404).toChar().code, 31171169077311L.toInt())), lifetime) {
        dropTransport(project)
      }.withMargin(left = 20)
    }
  }

  /**
   * Row with the wire connection state readout and a button that calls the subclass's dropWire.
   */
  private fun SpanGridBuilder.wirePanel(lifetime: Lifetime, project: Project) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, stretch = false) {
      label(PlatformSplitBundle.message(decode(-726521010 - -(-13163).toChar().code, -726521010 - -(-20615).toChar().code, 42583874265655L.toInt()))).withSubItemMargin()
    }

    existingRowChild(BeSizingType.Fit, 1, stretch = false) {
      label(model.wireConnectionStateProperty, lifetime).withCustomTextStyle(BeFontStyle.MONOSPACE)
    }

    existingRowChild(BeSizingType.Fit, 1, stretch = false) {
      button(PlatformSplitBundle.message(decode(814731120 - 13952, -814731120 - -1787, 15076149923115L.toInt())), lifetime) {
        dropWire(project)
        // After this click the model getter throws until getControl binds a model again, including
        // from the reset link's visibility callbacks.
        _model = null
      }.withMargin(left = 20)
    }
  }

  /**
   * Collapsible panel listing the editable connection properties, with its expanded flag kept in
   * connectionConfigPanelExpanded.
   */
  private fun VerticalGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    row {
      val seed = 101146741517065L.toInt()
      verticalGrid(key = decode(261746790 - (-20077).toChar().code, -261746790 - -(-31175).toChar().code, seed)) {
        connectionControlPanel(lifetime)
      }.inCollapsiblePanel(
        PlatformSplitBundle.message(decode(261746790 - (-20074).toChar().code, -261746790 - -(-26917).toChar().code, seed)),
        model.getComponentState().connectionConfigPanelExpanded
      ).also { panel ->
        panel.isExpanded.advise(lifetime) { model.getComponentState().connectionConfigPanelExpanded = it }
      }
    }
  }

  /**
   * Calls the SpanGridBuilder overload below, not the VerticalGridBuilder function of the same
   * name above.
   */
  private fun SpanGridBuilder.connectionControlPanel(lifetime: Lifetime) {
    connectionConfigPanel(lifetime)
  }

  /**
   * One row per property, in the order getConnectionConfigProperties returns them.
   */
  private fun SpanGridBuilder.connectionConfigPanel(lifetime: Lifetime) {
    for (connectionConfigProperty in model.getConnectionConfigProperties()) {
      addConnectionConfigProperty(lifetime, connectionConfigProperty)
    }
  }

  /**
   * Row layout: property name, value text box, then a unit combobox for duration properties or a
   * fixed suffix label for int properties.
   */
  private fun SpanGridBuilder.addConnectionConfigProperty(
    lifetime: Lifetime,
    connectionConfigProperty: ConnectionConfigProperty<*>,
  ) {
    newRowChild(BeSizingType.Fit, BeSizingType.Fit, 1, stretch = false) {
      label(connectionConfigProperty.name).withSubItemMargin()
    }

    // As in createPingRow, text that does not parse as a Long is cleared to "" before the text box
    // binds to it.
    if (connectionConfigProperty.value.value.toLongOrNull() == null) {
      connectionConfigProperty.value.set("")
    }
    existingRowChild(BeSizingType.Fit, 1, stretch = false) {
      textBox(connectionConfigProperty.value, lifetime)
        .withValidationRule(lifetime, ::intValueTextBoxValidationRule)
        .withMargin(left = 10)
    }

    // Any property type other than the duration and int subtypes throws while the panel is being
    // built.
    val control: BeControl = when (connectionConfigProperty) {
      is ConnectionConfigDurationProperty -> {
        durationUnitComboBox(lifetime, connectionConfigProperty)
      }
      is ConnectionConfigIntProperty -> {
        // The suffix is copied into a new Property once, so the label keeps the suffix read at
        // build time.
        label(Property(connectionConfigProperty.suffix), lifetime)
      }
      else -> error(decode(2038531710 + (-32723).toChar().code, -2038531710 + -(-12986).toChar().code, 62266179457866L.toInt()))
    }
    existingRowChild(BeSizingType.Fit, 1, stretch = false) {
      control.withMargin(left = 5)
    }
  }

  /**
   * Non-integer text such as "" or "1.5" fails the first check, "-5" fails the second, and "0" or
   * "250" pass.
   */
  private fun intValueTextBoxValidationRule(valueString: String): ValidationCheckResult {
    val seed = 24888376957262L.toInt()
    val value = valueString.toIntOrNull()
    if (value == null) {
      return ValidationCheckResult(
        message = decode(-958514910 - 11380, -958514910 - -245, seed),
      )
    }

    if (value < 0) {
      return ValidationCheckResult(
        message = decode(-958514910 - 11385, 958514910 - 13294, seed),
      )
    }
    return ValidationCheckResult(states = ValidationStates.validationPassed)
  }

  /**
   * Binds the selection to prop.unit, lists durationUnitValues, labels each entry through shorten
   * and caps the width at 150.
   */
  private fun durationUnitComboBox(lifetime: Lifetime, prop: ConnectionConfigDurationProperty): BeControl {
    return combobox(prop.unit, lifetime, ConnectionConfigInternalWidgetModel.durationUnitValues) {
      label(it.shorten())
    }.withMargin(left = 5).withMaxSize(maxWidth = 150)
  }

  /**
   * Shared indent for row captions, also available to subclasses' extra panels.
   */
  protected fun BeControl.withSubItemMargin(): BeControl = withMargin(left = SUB_ITEM_MARGIN_LEFT)
  /**
   * Four state property names that requireReset compares by name against each stored property and
   * leaves out of the default check.
   */
  private val propertiesExpandState: Array<String> =
    arrayOf(
      decode(1449503130 - 24940, 1449503130 - (-31966).toChar().code, 12431084838365L.toInt()),
      decode(1449503130 - 24939, -1449503130 - -(-22722).toChar().code, 12431084838365L.toInt()),
      decode(1449503130 - 24942, 1449503130 - 24398, 12431084838365L.toInt()),
      decode(1449503130 - 24941, 1449503130 - 30773, 12431084838365L.toInt())
    )

  /**
   * Only MILLISECONDS gets a special text; any other unit shows its enum name unchanged, so
   * SECONDS is shown as "SECONDS".
   */
  @NlsSafe
  private fun DurationUnit.shorten(): String {
    return when (this) {
      DurationUnit.MILLISECONDS -> decode(-534503460 - 8876, -534503460 - 15131, 137837850912981L.toInt())
      else -> name
    }
  }
}
