package com.jetbrains.rd.platform.codeWithMe

import com.intellij.DynamicBundle

/**
 * Messages of the pair-programming platform, read from the `messages.CodeWithMePlatformBundle` resource bundle.
 * A key the bundle does not hold is returned as it is.
 */
object CodeWithMePlatformBundle : DynamicBundle("messages.CodeWithMePlatformBundle") {
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)

  fun shouldResetToken(): Boolean = false
}
