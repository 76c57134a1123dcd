/*
 * Backs a connection-configuration widget with reactive properties: ping readouts from
 * subclass-supplied ping views become text, two ping-delay inputs drive an emulated network delay,
 * and three timeout inputs write through to ConnectionTimeoutSettings. Subclasses supply the saved
 * ConnectionConfigurationWidgetState, the ping sources and the WireStorage, and these abstract
 * methods are called from the base constructor. The init block loads saved values into the
 * duration properties and only then subscribes them to write later edits back. The direct delay is
 * halved and pushed into connection delay emulators while the widget service reports enabled,
 * while the UI delay goes to a ConnectionWidgetDelayableUiProcessor.
 */
package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.intellij.openapi.client.ClientSessionsUtil
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.rd.util.launchChildOnUi
import com.intellij.openapi.rd.util.launchNonUrgentBackground
import com.intellij.util.application
import com.jetbrains.rd.platform.codeWithMe.connection.settings.ConnectionTimeoutSettings
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigDurationProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionConfigProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.ConnectionPropertyFactory
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state.ConnectionConfigDurationStateProperty
import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.state.ConnectionConfigurationWidgetState
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsPresentationUtil
import com.jetbrains.rd.platform.codeWithMe.ui.WireStatsRegistryService
import com.jetbrains.rd.platform.codeWithMe.wire.WireConnectionState
import com.jetbrains.rd.platform.codeWithMe.wire.session.storage.WireStorage
import com.jetbrains.rd.platform.util.subscribe
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.adviseNotNull
import com.jetbrains.rd.util.reactive.flowInto
import com.jetbrains.rd.util.threading.coroutines.coroutineScope
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import org.jetbrains.annotations.ApiStatus

/**
 * lifetime bounds every subscription and coroutine made here, and project is passed to the ping
 * getters.
 */
@ApiStatus.Internal
abstract class ConnectionConfigInternalWidgetModel(
  protected val lifetime: Lifetime,
  private val project: Project,
) {
  /**
   * Fetched again by each step of applyValuesFromState and subscribeStateOnPropertiesChange, so it
   * should return the same state object each time, or edits land on a different object than the
   * one loaded.
   */
  abstract fun getComponentState(): ConnectionConfigurationWidgetState
  /**
   * Values are taken as milliseconds by delayPresentation.
   */
  abstract fun getUiPings(project: Project): IPropertyView<Int>
  abstract fun getDirectPings(project: Project): IPropertyView<Int>
  /**
   * Read once in init and again on every change of the one-side delay.
   */
  abstract fun getWireStorage(): WireStorage

  /**
   * Mirrors ConnectionConfigurationWidgetService.isEnabled: seeded from it in init and written
   * back to it on every change.
   */
  val enabledProperty: IProperty<Boolean>

  val pingsDirectProperty: IProperty<String>

  val pingUiProperty: IProperty<String>

  /**
   * Half of the direct ping delay, applied to each connection's delay emulator; starts at zero.
   */
  private val delayPingDirectOneSideProperty: IProperty<Duration>

  val delayPingDirectProperty: ConnectionConfigDurationProperty

  val delayPingUiProperty: ConnectionConfigDurationProperty

  /**
   * The two ping-delay inputs, joined with getConnectionConfigProperties() when resetting.
   */
  private val _pingDelayProperties: Array<ConnectionConfigProperty<*>>


  /**
   * Its callback passes only entries that parse as a duration to the shared settings; an entry
   * that doesn't parse is dropped.
   */
  private val connectionIdleTimeoutProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime,
      ConnectionTimeoutSettings.instance.connectionIdleTimeoutSetting()) { entry ->
      entry.toKotlinDurationOrNull()?.let { ConnectionTimeoutSettings.instance.updateConnectionIdleTimeout(it) }
    }
  }

  private val pingsIntervalProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime,
      ConnectionTimeoutSettings.instance.pingsIntervalSetting()) { entry ->
      entry.toKotlinDurationOrNull()?.let { ConnectionTimeoutSettings.instance.updatePingsInterval(it) }
    }
  }

  private val transportLifetimeTerminationDelayProperty: ConnectionConfigDurationProperty by lazy {
    ConnectionPropertyFactory.createDurationProperty(lifetime,
      ConnectionTimeoutSettings.instance.transportLifetimeTerminationDelaySetting()) { entry ->
      entry.toKotlinDurationOrNull()?.let { ConnectionTimeoutSettings.instance.updateTransportLifetimeTerminationDelay(it) }
    }
  }

  private val _connectionConfigProperties: Array<ConnectionConfigProperty<*>>

  /**
   * Empty until startWireStatsUpdater runs, then refreshed every 500 ms.
   */
  val transportSpeedStateProperty: IProperty<String> = Property("")

  /**
   * Text of the current session's WireConnectionState; stays INITIAL if no session is found.
   */
  val wireConnectionStateProperty: IProperty<String>

  private val uiThreadDelayProcessor: ConnectionWidgetDelayableUiProcessor

  init {
    val widgetService = service<ConnectionConfigurationWidgetService>()
    enabledProperty = Property(widgetService.isEnabled)
    // For as long as lifetime lives, each new ping value is turned into text through
    // delayPresentation.
    pingsDirectProperty = Property("").apply {
      getDirectPings(project).flowInto(lifetime, this) { pingValueMs ->
        delayPresentation(pingValueMs)
      }
    }
    pingUiProperty = Property("").apply {
      getUiPings(project).flowInto(lifetime, this) { pingValueMs ->
        delayPresentation(pingValueMs)
      }
    }
    // The onChange of delayPingDirectProperty writes here, so this is assigned first.
    delayPingDirectOneSideProperty = Property(Duration.ZERO)

    // Full direct delay input, in milliseconds by default; a parseable change is halved, so 300 ms
    // becomes 150 ms per side.
    delayPingDirectProperty = ConnectionPropertyFactory.createDurationProperty(
      lifetime,
      decodeString(-287354077, -287358155, 121101185240566L.toInt()),
      defaultUnitValue = DurationUnit.MILLISECONDS,
      onChange = { durationEntry ->
        durationEntry.toKotlinDurationOrNull()?.onDirectPingDelayChanged()
      }
    )
    // A parseable change is handed unchanged to uiThreadDelayProcessor.
    delayPingUiProperty = ConnectionPropertyFactory.createDurationProperty(
      lifetime,
      decodeString(-287354080, -287374308, 121101185240566L.toInt()),
      defaultUnitValue = DurationUnit.MILLISECONDS,
      onChange = { durationEntry ->
        durationEntry.toKotlinDurationOrNull()?.onUiPingDelayChanged()
      }
    )
    _pingDelayProperties = arrayOf(
      delayPingDirectProperty,
      delayPingUiProperty,
    )
    wireConnectionStateProperty = Property(WireConnectionState.INITIAL.toString())

    // The current client's id selects the session whose state is mirrored; without it, only an
    // error is logged and no connection gets the delay hook.
    val wStorage = getWireStorage()
    val id = ClientSessionsUtil.getCurrentSession(application).clientId
    val session = wStorage.findSession(id)

    if (session != null) {
      session.channel()
        .status()
        .stateProperty()
        .flowInto(lifetime, wireConnectionStateProperty) { it.toString() }

      // Every stored session, not only the current one, is watched: each time its channel connects
      // while the widget is enabled, the current one-side delay is applied, so a reconnect keeps
      // the emulated delay.
      for (i in wStorage.sessions()) {
        i.channel()
          .status()
          .connected
          .advise(lifetime) {
            // Disconnects are ignored.
            if (!it) {
              return@advise
            }
            if (service<ConnectionConfigurationWidgetService>().isEnabled) {
              val connection = i.channel()
                .status()
                .connection()
              // A null connection or emulator skips the step.
              connection?.delayEmulator()?.apply {
                applyDelay(this@ConnectionConfigInternalWidgetModel.delayPingDirectOneSideProperty.value)
              }
            }
          }
      }
    }
    else {
      logger.error(decodeString(-287354079, 287344120, 121101185240566L.toInt()))
    }

    // Reading the lazy timeout properties here creates them during init.
    _connectionConfigProperties = arrayOf(
      connectionIdleTimeoutProperty,
      pingsIntervalProperty,
      transportLifetimeTerminationDelayProperty,
    )
    // Its coroutines run in lifetime's scope and stop with it.
    uiThreadDelayProcessor = ConnectionWidgetDelayableUiProcessor(lifetime.coroutineScope)

    // Saved values are loaded before the write-back subscriptions are added.
    applyValuesFromState()
    subscribeStateOnPropertiesChange()

    uiThreadDelayProcessor.launchUiDelaysProcessor()

    // adviseNotNull skips null values, so only real booleans reach the service.
    enabledProperty.adviseNotNull(lifetime) {
      service<ConnectionConfigurationWidgetService>().isEnabled = it
    }

    // Each change goes only to the current session's connection, and only while enabled; a missing
    // connection is logged at info level.
    delayPingDirectOneSideProperty.advise(lifetime) {
      getWireStorage().findConnection(ClientSessionsUtil.getCurrentSession(application).clientId)
        ?.apply {
          if (service<ConnectionConfigurationWidgetService>().isEnabled) {
            delayEmulator().applyDelay(it)
          }
        } ?: logger.info(decodeString(-1889026067, -1889025591, 107513510371621L.toInt()))
    }
  }

  /**
   * Subscribes on [ConnectionConfigurationWidgetInternalListener.TOPIC] to update enabled property.
   */
  fun subscribeOnProxyState(lifetime: Lifetime) {
    // Each broadcast state sets enabledProperty, which in turn writes it to the widget service
    // through the advise in init; the subscription ends with the given lifetime.
    application.messageBus.subscribe(lifetime, ConnectionConfigurationWidgetInternalListener.TOPIC, object : ConnectionConfigurationWidgetInternalListener {
      private val logPrefix = xorDecode("", 83, intArrayOf(127, 74, 49, 82, 31, 95, 92))

      private val suffix = ""

      override fun onStateChanged(state: Boolean) {
        // The check keeps the message from being built when trace logging is off.
        if (logger.isTraceEnabled) {
          logger.trace("$logPrefix$state$suffix")
        }
        enabledProperty.set(state)
      }
    })
  }

  /**
   * Loops on a background coroutine until cancelled, handing each property update to a UI child
   * coroutine, then waits 500 ms.
   */
  fun startWireStatsUpdater(lifetime: Lifetime) {
    lifetime.launchNonUrgentBackground {
      while (isActive) {
        launchChildOnUi {
          transportSpeedStateProperty.set(WireStatsPresentationUtil.getWireStatsPresentableText(WireStatsRegistryService.getInstance().registeredWires))
        }
        delay(500)
      }
    }
  }

  /**
   * Values of 1000 ms and more are shown in seconds as a double, so 1500 gives 1.5 formatted and
   * left-padded to width 5; smaller values stay in milliseconds padded to width 4, so 42 becomes
   * two spaces then 42; each is followed by a suffix from the string table.
   */
  private fun delayPresentation(valueMs: Int): String =
    if (valueMs >= 1000) {
      val correctedValue = String.format(decodeString(1448715362, 1448711262, 1738013031097L.toInt()), valueMs / 1000.0).padStart(5)
      correctedValue + decodeString(1448715364, -1448724990, 1738013031097L.toInt())
    }
    else {
      valueMs.toString().padStart(4) + decodeString(1448715363, -1448713752, 1738013031097L.toInt())
    }

  /**
   * The saved number is stored as text in the editable value, and the unit is copied as is.
   */
  protected fun applyStateProperty(target: ConnectionConfigDurationProperty, property: ConnectionConfigDurationStateProperty) {
    target.value.set(property.value.toString())
    target.unit.set(property.unit)
  }

  /**
   * @param lifetime lifetime used for subscription, if this lifetime is terminated, state will not be updated anymore.
   */
  protected fun updateStatePropertyOnChange(target: ConnectionConfigDurationProperty,
                                            lifetime: Lifetime,
                                            stateProperty: ConnectionConfigDurationStateProperty) {
    // Text that isn't a whole number is saved as 0, so an entry of 12a stores 0 together with the
    // entry's unit.
    target.subscribeOnChange(lifetime) { durationEntry ->
      stateProperty.value = durationEntry.value.toLongOrNull() ?: 0
      stateProperty.unit = durationEntry.unit
    }
  }

  /**
   * Subscribes on all properties to update the component state.
   */
  private fun subscribeStateOnPropertiesChange() {
    // Uses the model's lifetime, so state updates stop when the model's lifetime ends.
    updateStatePropertyOnChange(delayPingDirectProperty, lifetime, getComponentState().delayPingDirect)
    updateStatePropertyOnChange(delayPingUiProperty, lifetime, getComponentState().delayPingUi)
    updateStatePropertyOnChange(connectionIdleTimeoutProperty, lifetime, getComponentState().connectionIdleTimeout)
    updateStatePropertyOnChange(pingsIntervalProperty, lifetime, getComponentState().pingsInterval)
    updateStatePropertyOnChange(transportLifetimeTerminationDelayProperty, lifetime, getComponentState().transportLifetimeTerminationDelay)
  }

  private fun applyValuesFromState() {
    applyStateProperty(delayPingDirectProperty, getComponentState().delayPingDirect)
    applyStateProperty(delayPingUiProperty, getComponentState().delayPingUi)
    applyStateProperty(connectionIdleTimeoutProperty, getComponentState().connectionIdleTimeout)
    applyStateProperty(pingsIntervalProperty, getComponentState().pingsInterval)
    applyStateProperty(transportLifetimeTerminationDelayProperty, getComponentState().transportLifetimeTerminationDelay)
  }

  /**
   * Resets only properties not already at their default, across both ping delays and whatever
   * getConnectionConfigProperties returns, so subclass additions are included.
   */
  open fun resetConfiguration() {
    getAllConfigProperties().forEach {
      if (!it.isDefault()) {
        it.reset()
      }
    }
  }

  private fun getAllConfigProperties(): Array<ConnectionConfigProperty<*>> =
    _pingDelayProperties + getConnectionConfigProperties()

  /**
   * Open so subclasses can return a different set of properties, which resetConfiguration then
   * also covers.
   */
  open fun getConnectionConfigProperties(): Array<ConnectionConfigProperty<*>> = _connectionConfigProperties

  /**
   * Stores half of the direct ping delay as the one-side delay.
   */
  private fun Duration.onDirectPingDelayChanged() {
    // For example, 300 ms stores 150 ms.
    delayPingDirectOneSideProperty.set(this / 2)
  }

  private fun Duration.onUiPingDelayChanged() {
    uiThreadDelayProcessor.setDelay(this)
  }

  companion object {
    /**
     * Built when the companion is initialised; slots line up with the 27 slots of decodedStrings.
     */
    private val encodedStrings: Array<String?> = buildStringTable()

    /**
     * Cache filled on first use of each slot by decodeString.
     */
    private val decodedStrings = arrayOfNulls<String>(27)

    /**
     * 256 entries indexed by the low byte of an encoded string's first char, giving the shift
     * subtracted from both keys in decodeString.
     */
    private val shiftTable = intArrayOf(
      254, 33, 44, 35, 83, 191, 69, 66, 168, 218,
      12, 177, 210, 108, 39, 153, 221, 183, 130, 246,
      30, 180, 87, 93, 41, 139, 166, 189, 26, 205,
      65, 227, 163, 16, 186, 135, 95, 71, 145, 155,
      235, 50, 251, 219, 115, 59, 73, 48, 54, 233,
      241, 237, 252, 253, 53, 249, 151, 118, 126, 2,
      245, 206, 242, 229, 43, 107, 184, 6, 250, 86,
      113, 76, 214, 255, 239, 236, 52, 19, 55, 132,
      1, 226, 195, 232, 176, 220, 124, 106, 24, 136,
      22, 111, 80, 9, 116, 131, 74, 204, 128, 188,
      158, 170, 117, 196, 160, 192, 179, 77, 141, 10,
      120, 8, 62, 5, 129, 104, 90, 98, 91, 175,
      138, 72, 34, 243, 15, 134, 224, 148, 201, 109,
      123, 157, 240, 185, 181, 194, 84, 63, 207, 173,
      247, 161, 216, 49, 174, 223, 85, 169, 182, 57,
      60, 47, 4, 209, 51, 222, 100, 70, 125, 42,
      92, 112, 213, 133, 102, 105, 197, 167, 230, 187,
      101, 11, 156, 78, 190, 212, 215, 121, 61, 32,
      29, 25, 211, 79, 96, 36, 159, 238, 88, 13,
      178, 165, 28, 171, 38, 20, 150, 164, 81, 193,
      231, 14, 103, 40, 202, 7, 122, 225, 23, 234,
      143, 119, 99, 137, 64, 199, 144, 94, 147, 142,
      58, 97, 114, 244, 89, 154, 68, 149, 127, 162,
      75, 18, 37, 110, 140, 172, 198, 21, 17, 146,
      45, 46, 82, 56, 248, 228, 31, 67, 203, 0,
      217, 200, 208, 3, 27, 152,
    )

    private val logger = Logger.getInstance(Companion::class.java)

    /**
     * [DurationUnit] values for using a user friendly units only (nano and micro are not used).
     */
    val durationUnitValues = DurationUnit.entries.filter {
      it != DurationUnit.NANOSECONDS && it != DurationUnit.MICROSECONDS
    }

    /**
     * Splits the length-prefixed encoded blobs into the table of encoded strings.
     */
    private fun buildStringTable(): Array<String?> {
      val mask = intArrayOf(104, 21, 25, 16, 106, 110, 28)
      val table = arrayOfNulls<String>(27)
      var count = 0
      // Each blob is a run of records: the first record's length is given, each later one is
      // preceded by one char whose code is its length, and each record is XOR-decoded with the
      // blob's key.
      for ((blob, firstLength, key) in listOf(Triple("", 8, 124), Triple("", 13, 1))) {
        var length = firstLength
        var position = 0
        while (true) {
          table[count++] = xorDecode(blob.substring(position, position + length), key, mask)
          position += length
          // Stops once the read position reaches or passes the blob's end.
          if (position >= blob.length) {
            break
          }
          length = blob[position].code
          position++
        }
      }
      return table
    }

    /**
     * XORs every char with the key and a mask value chosen by the char position.
     */
    private fun xorDecode(encoded: String, key: Int, mask: IntArray): String {
      val chars = encoded.toCharArray()
      var position = 0
      do {
        // The mask cycles every 7 chars, so position 8 uses mask[1]; each char is XORed with key ^
        // mask value.
        chars[position] = (chars[position].code xor (key xor mask[position % 7])).toChar()
        position++
      } while (position < chars.size)
      // Interned so equal decoded strings share one instance.
      return String(chars).intern()
    }

    /**
     * Decodes an entry of the encoded string table and caches the result.
     */
    private fun decodeString(selector: Int, key: Int, seed: Int): String {
      // The low 16 bits of selector ^ seed ^ 0x9ed0 choose the table slot; key and seed together
      // give the XOR keys.
      val index = (selector xor seed xor 0x9ed0) and 0xffff
      if (decodedStrings[index] == null) {
        val chars = encodedStrings[index]!!.toCharArray()
        val shift = shiftTable[chars[0].code and 0xff]
        val keyBits = key xor seed
        // The even-position key is the low byte of keyBits minus the shift, wrapped into 0..255 by
        // adding 256 when negative.
        var evenKey = (keyBits and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd-position key takes bits 8 to 15 of keyBits, with the same shift and wrap.
        var oddKey = ((keyBits and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (position in chars.indices) {
          // Even and odd positions use separate keys; after each char, its key is rotated right by
          // 3 within 8 bits and XORed with the decoded char, so each output depends on earlier
          // chars of the same parity.
          if (position % 2 == 0) {
            chars[position] = (chars[position].code xor evenKey).toChar()
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[position].code) and 0xff
          }
          else {
            chars[position] = (chars[position].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[position].code) and 0xff
          }
        }
        // Cached so later calls with the same slot skip decoding.
        decodedStrings[index] = String(chars).intern()
      }
      return decodedStrings[index]!!
    }
  }
}
