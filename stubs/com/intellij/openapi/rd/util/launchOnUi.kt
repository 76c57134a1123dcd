/* Stand-in for the host IDE platform: coroutines on the UI thread bound to a lifetime. */
@file:JvmName("LaunchOnUiKt")
package com.intellij.openapi.rd.util

import com.intellij.openapi.application.EDT
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.threading.coroutines.coroutineScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

fun launchOnUi(lifetime: Lifetime, context: CoroutineContext = EmptyCoroutineContext, action: suspend CoroutineScope.() -> Unit): Job =
  lifetime.coroutineScope.launch(Dispatchers.EDT + context, block = action)

@JvmName("launchOnUiExtension")
fun Lifetime.launchOnUi(context: CoroutineContext = EmptyCoroutineContext, action: suspend CoroutineScope.() -> Unit): Job =
  launchOnUi(this, context, action)
