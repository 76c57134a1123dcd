/* Stand-in for the host IDE platform: the coroutine host of the rd framework; it has to be initialised once before use. */
package com.intellij.openapi.rd.util

object RdCoroutineHost {
  @Volatile
  var isInitialized: Boolean = false
    private set

  fun init() {
    isInitialized = true
  }
}
