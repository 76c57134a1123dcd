/* Stand-in for the host IDE platform: suspending handlers of rd sources, run on the UI thread under the client id current when advised. */
@file:JvmName("AdviseSuspendKt")
package com.intellij.openapi.rd.util

import com.intellij.codeWithMe.ClientId
import com.intellij.codeWithMe.asContextElement
import com.intellij.openapi.application.EDT
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.threading.coroutines.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun <T> ISource<T>.adviseSuspendPreserveClientId(lifetime: Lifetime, handler: suspend (T) -> Unit) {
  val clientId = ClientId.current
  val scope = lifetime.coroutineScope
  advise(lifetime) { value ->
    scope.launch(Dispatchers.EDT + clientId.asContextElement()) { handler(value) }
  }
}
