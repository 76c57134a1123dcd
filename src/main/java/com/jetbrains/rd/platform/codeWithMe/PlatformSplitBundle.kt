package com.jetbrains.rd.platform.codeWithMe

import com.intellij.DynamicBundle

/**
 * Messages of the split-mode platform, read from the `messages.PlatformSplitBundle` resource bundle.
 * A key the bundle does not hold is returned as it is.
 */
object PlatformSplitBundle : DynamicBundle("messages.PlatformSplitBundle") {
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
