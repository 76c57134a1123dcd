package com.jetbrains.thinclient

import com.intellij.DynamicBundle

/**
 * The thin client's messages, read from its resource bundle.
 */
object PlatformFrontendSplitBundle : DynamicBundle("messages.PlatformFrontendSplitBundle") {
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
