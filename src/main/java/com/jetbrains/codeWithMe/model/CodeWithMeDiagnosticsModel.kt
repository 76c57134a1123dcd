package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall

/**
 * Diagnostics the client asks of its host: the fingerprints of the host's sessions, and a ping to time the round trip.
 */
class CodeWithMeDiagnosticsModel {
  val getFingerprints: RdCall<Unit, HostFingerprints> = RdCall()
  val ping: RdCall<Unit, Unit> = RdCall()
}

class HostFingerprints(val fingerprints: List<String>?)

val IProtocol.codeWithMeDiagnosticsModel: CodeWithMeDiagnosticsModel
  get() = getOrCreateExtension(CodeWithMeDiagnosticsModel::class) { CodeWithMeDiagnosticsModel() }

@JvmName("diagnosticsModelOf")
fun getCodeWithMeDiagnosticsModel(protocol: IProtocol): CodeWithMeDiagnosticsModel = protocol.codeWithMeDiagnosticsModel
