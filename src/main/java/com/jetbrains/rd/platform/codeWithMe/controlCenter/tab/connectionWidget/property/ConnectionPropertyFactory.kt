package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

import com.jetbrains.rd.platform.codeWithMe.connection.settings.ConnectionTimeoutSettings
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlin.time.DurationUnit

object ConnectionPropertyFactory {
  /**
   * A property showing the current value of [setting], reset to its default; [onChange] gets every later entry.
   */
  fun createDurationProperty(
    lifetime: Lifetime,
    setting: ConnectionTimeoutSettings.Setting,
    onChange: (DurationEntry) -> Unit,
  ): ConnectionConfigDurationProperty {
    val default = setting.defaultValue.toDurationEntry()
    val current = setting.value.toDurationEntry()
    return ConnectionConfigDurationProperty(setting.name, default.value, default.unit).apply {
      value.set(current.value)
      unit.set(current.unit)
      subscribeOnChange(lifetime, onChange)
    }
  }

  /**
   * A property starting at zero in [defaultUnitValue]; [onChange] gets every later entry.
   */
  fun createDurationProperty(
    lifetime: Lifetime,
    name: String,
    defaultUnitValue: DurationUnit,
    onChange: (DurationEntry) -> Unit,
  ): ConnectionConfigDurationProperty =
    ConnectionConfigDurationProperty(name, "0", defaultUnitValue).apply {
      subscribeOnChange(lifetime, onChange)
    }
}
