/* Stand-in for the host IDE platform: timing of a client's requests, on the client's clock, and the remote development tracer. */
@file:JvmName("RequestTelemetryKt")
package com.intellij.remoteDev.tracing

import com.intellij.platform.diagnostic.telemetry.TelemetryManager
import io.opentelemetry.api.trace.Tracer
import java.time.Instant

private fun nowNanos(): Long {
  val now = Instant.now()
  return now.epochSecond * 1_000_000_000L + now.nano
}

/** The current time in nanoseconds since the epoch, moved by [delta] onto the other side's clock. */
fun currentTimeWithAdjustment(delta: Long): Long = nowNanos() + delta

/** A batch of requests sent by a client at [timestamp] (nanoseconds since the epoch, client clock). */
class RequestTelemetryData(val timestamp: Long) {
  /** The client's clock minus ours, as seen when the batch arrived (transit time included). */
  val delta: Long = timestamp - nowNanos()

  fun deltaAdjustedTime(): Long = currentTimeWithAdjustment(delta)
}

fun rdctTracer(): Tracer = TelemetryManager.getTracer(RDCT)
