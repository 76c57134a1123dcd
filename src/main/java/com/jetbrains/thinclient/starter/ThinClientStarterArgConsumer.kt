package com.jetbrains.thinclient.starter

import com.intellij.openapi.extensions.ExtensionPointName
import kotlinx.coroutines.CoroutineScope

/**
 * Takes the starter argument named [argName] off the command line before the client connects.
 */
interface ThinClientStarterArgConsumer {
  val argName: String

  fun consume(argValue: String, cs: CoroutineScope?)

  companion object {
    val EP: ExtensionPointName<ThinClientStarterArgConsumer> = ExtensionPointName("com.intellij.thinClientStarterArgConsumer")
  }
}
