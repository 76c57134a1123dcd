package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget.property.DurationEntry
import kotlin.time.Duration
import kotlin.time.toDuration

/**
 * The entered duration, or null while the text is no whole non-negative number.
 */
fun DurationEntry.toKotlinDurationOrNull(): Duration? =
  value.toLongOrNull()?.takeIf { it >= 0 }?.toDuration(unit)
