package com.jetbrains.codeWithMe.model

import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.framework.impl.RdSignal

/**
 * Port forwarding between the host and its controlling client: the host asks the client to confirm a reversed
 * forwarding, and has the client open a URL in its browser.
 */
class PortForwardingModel {
  val askReverseForwardingConfirmation: RdCall<Int, Boolean> = RdCall()
  val openUrlInBrowser: RdSignal<String> = RdSignal()
}

val IProtocol.portForwardingModel: PortForwardingModel
  get() = getOrCreateExtension(PortForwardingModel::class) { PortForwardingModel() }
