/* Stand-in for the host IDE platform: running a coroutine from blocking code that may be cancelled. */
@file:JvmName("CoroutinesKt")
package com.intellij.openapi.progress

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking

fun <T> runBlockingCancellable(action: suspend CoroutineScope.() -> T): T = runBlocking(block = action)
