package com.jetbrains.rdserver

import com.intellij.DynamicBundle

/**
 * Messages of the backend, read from the `messages.CodeWithMePluginBundle` resource bundle.
 * A key the bundle does not hold is returned as it is.
 */
object CodeWithMePluginBundle : DynamicBundle("messages.CodeWithMePluginBundle") {
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
