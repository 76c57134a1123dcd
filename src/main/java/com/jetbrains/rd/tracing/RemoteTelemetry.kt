package com.jetbrains.rd.tracing

import com.jetbrains.rd.ide.model.RdRequestHolder
import com.jetbrains.rd.ide.model.RdTelemetryMap
import io.opentelemetry.api.trace.propagation.W3CTraceContextPropagator
import io.opentelemetry.context.Context
import io.opentelemetry.context.propagation.TextMapGetter

private object MapGetter : TextMapGetter<Map<String, String>> {
  override fun keys(carrier: Map<String, String>): Iterable<String> = carrier.keys

  override fun get(carrier: Map<String, String>?, key: String): String? = carrier?.get(key)
}

/** The trace context the client sent with a request, so that the host's span continues the client's trace. */
fun getRemoteContext(request: RdRequestHolder): Context {
  val values = request.telemetry?.values ?: return Context.current()
  return W3CTraceContextPropagator.getInstance().extract(Context.current(), values, MapGetter)
}

/** The trace context to send to the other side. */
fun getTelemetryMap(context: Context): Map<String, String> {
  val values = LinkedHashMap<String, String>()
  W3CTraceContextPropagator.getInstance().inject(context, values) { carrier, key, value -> carrier!![key] = value }
  return values
}

fun Map<String, String>.toModel(): RdTelemetryMap = RdTelemetryMap(this)
