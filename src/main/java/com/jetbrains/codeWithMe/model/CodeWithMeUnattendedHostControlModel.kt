package com.jetbrains.codeWithMe.model

import com.intellij.platform.split.connection.C.o
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.util.reactive.OptProperty

/**
 * Between the client and the unattended host it controls: the host's product, and the client's licensing facade
 * as JSON.
 */
class CodeWithMeUnattendedHostControlModel {
  val productInfo: OptProperty<o> = OptProperty()
  val licensingFacadeJson: OptProperty<String> = OptProperty()
}

val IProtocol.codeWithMeUnattendedHostControlModel: CodeWithMeUnattendedHostControlModel
  get() = getOrCreateExtension(CodeWithMeUnattendedHostControlModel::class) { CodeWithMeUnattendedHostControlModel() }
