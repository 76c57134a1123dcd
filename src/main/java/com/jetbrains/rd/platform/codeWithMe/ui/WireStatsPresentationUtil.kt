package com.jetbrains.rd.platform.codeWithMe.ui

import java.util.Collections
import java.util.WeakHashMap

/**
 * The transfer speed of each wire since the previous call, one wire a line.
 */
object WireStatsPresentationUtil {
  private class Sample(val timeNanos: Long, val sent: Long, val received: Long)

  private val lastSamples: MutableMap<WireStats, Sample> = Collections.synchronizedMap(WeakHashMap())

  fun getWireStatsPresentableText(wires: List<WireStats>): String =
    wires.joinToString("\n") { wire ->
      val sample = Sample(System.nanoTime(), wire.sentBytes.get(), wire.receivedBytes.get())
      val previous = lastSamples.put(wire, sample)
      val seconds = previous?.let { (sample.timeNanos - it.timeNanos) / 1e9 }?.takeIf { it > 0 }
      val sent = if (seconds == null) 0.0 else (sample.sent - previous.sent) / seconds
      val received = if (seconds == null) 0.0 else (sample.received - previous.received) / seconds
      "${wire.name}: ↑ ${speed(sent)} ↓ ${speed(received)}"
    }

  private fun speed(bytesPerSecond: Double): String =
    if (bytesPerSecond >= 1024 * 1024) String.format("%.1f MB/s", bytesPerSecond / (1024 * 1024))
    else String.format("%.1f KB/s", bytesPerSecond / 1024)
}
