package com.jetbrains.rdserver

import com.intellij.DynamicBundle

/**
 * Messages of the backend, read from the `messages.SplitBackendBundle` resource bundle.
 * A key the bundle does not hold is returned as it is.
 */
object SplitBackendBundle : DynamicBundle("messages.SplitBackendBundle") {
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
