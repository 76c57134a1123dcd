/* Stand-in for the host IDE platform: the remote development telemetry scope. */
@file:JvmName("TracingKt")
package com.intellij.remoteDev.tracing

import com.intellij.platform.diagnostic.telemetry.Scope

val RDCT: Scope = Scope("rdct")
