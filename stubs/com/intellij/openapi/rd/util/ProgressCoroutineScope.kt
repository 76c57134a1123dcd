/* Stand-in for the host IDE platform: a coroutine scope that runs under a progress indicator. */
package com.intellij.openapi.rd.util

import kotlinx.coroutines.CoroutineScope

open class ProgressCoroutineScope(scope: CoroutineScope) : CoroutineScope by scope
