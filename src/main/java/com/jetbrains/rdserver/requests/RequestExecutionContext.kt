package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.remoteDev.tracing.RequestTelemetryData
import com.jetbrains.rd.util.lifetime.Lifetime

/** What a request runs with: the client session it came from, its timing, and a lifetime that ends when its batch is done. */
class RequestExecutionContext(
  val appSession: ClientAppSession,
  val requestTelemetryData: RequestTelemetryData,
  val lifetime: Lifetime,
)
