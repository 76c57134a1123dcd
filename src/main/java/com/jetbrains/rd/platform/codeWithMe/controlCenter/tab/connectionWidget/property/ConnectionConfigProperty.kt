package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * A connection setting edited as text in the internal connection widget.
 */
abstract class ConnectionConfigProperty<T>(val name: String) {
  val value: IProperty<String> = Property("")

  abstract fun isDefault(): Boolean

  abstract fun reset()

  /**
   * Calls [handler] with the new entry whenever the setting changes after this call.
   */
  abstract fun subscribeOnChange(lifetime: Lifetime, handler: (T) -> Unit)
}

/**
 * A duration as entered: the text of the amount and its unit.
 */
data class DurationEntry(val value: String, val unit: DurationUnit)

/**
 * The entry in the largest unit that holds the duration exactly; milliseconds for zero.
 */
fun Duration.toDurationEntry(): DurationEntry {
  val unit = listOf(DurationUnit.DAYS, DurationUnit.HOURS, DurationUnit.MINUTES, DurationUnit.SECONDS)
    .firstOrNull { this != Duration.ZERO && toLong(it).toDuration(it) == this } ?: DurationUnit.MILLISECONDS
  return DurationEntry(toLong(unit).toString(), unit)
}

class ConnectionConfigDurationProperty(
  name: String,
  private val defaultValue: String,
  private val defaultUnit: DurationUnit,
) : ConnectionConfigProperty<DurationEntry>(name) {
  val unit: IProperty<DurationUnit> = Property(defaultUnit)

  init {
    value.set(defaultValue)
  }

  override fun isDefault(): Boolean = value.value == defaultValue && unit.value == defaultUnit

  override fun reset() {
    value.set(defaultValue)
    unit.set(defaultUnit)
  }

  override fun subscribeOnChange(lifetime: Lifetime, handler: (DurationEntry) -> Unit) {
    value.change.advise(lifetime) { handler(DurationEntry(it, unit.value)) }
    unit.change.advise(lifetime) { handler(DurationEntry(value.value, it)) }
  }
}

class ConnectionConfigIntProperty(
  name: String,
  private val defaultValue: Int,
  val suffix: String,
) : ConnectionConfigProperty<Int?>(name) {
  init {
    value.set(defaultValue.toString())
  }

  override fun isDefault(): Boolean = value.value == defaultValue.toString()

  override fun reset() {
    value.set(defaultValue.toString())
  }

  override fun subscribeOnChange(lifetime: Lifetime, handler: (Int?) -> Unit) {
    value.change.advise(lifetime) { handler(it.toIntOrNull()) }
  }
}
