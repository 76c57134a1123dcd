/* Stand-in for the host IDE platform: the telemetry span helper; the span is recorded with the global tracer. */
@file:JvmName("TraceKt")
package com.intellij.platform.diagnostic.telemetry.impl

import io.opentelemetry.api.GlobalOpenTelemetry

inline fun <T> span(name: String, action: () -> T): T {
  val span = GlobalOpenTelemetry.getTracer("ide").spanBuilder(name).startSpan()
  try {
    return action()
  }
  finally {
    span.end()
  }
}
