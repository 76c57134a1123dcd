/* Stand-in for the host IDE platform: background coroutines that are children of a scope. */
package com.intellij.openapi.rd.util

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

fun CoroutineScope.launchChildBackground(action: suspend CoroutineScope.() -> Unit): Job = launch(Dispatchers.Default, block = action)
