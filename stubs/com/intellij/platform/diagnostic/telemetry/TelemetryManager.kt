/* Stand-in for the host IDE platform: TelemetryManager, the tracers of the IDE's telemetry scopes. */
package com.intellij.platform.diagnostic.telemetry

import io.opentelemetry.api.GlobalOpenTelemetry
import io.opentelemetry.api.trace.Tracer

class Scope(val name: String, val parent: Scope? = null)

interface TelemetryManager {
  companion object {
    fun getTracer(scope: Scope): Tracer = GlobalOpenTelemetry.getTracer(scope.name)
  }
}
