package com.jetbrains.rdserver.unattendedHost

import com.intellij.DynamicBundle

/**
 * Messages of the unattended host, read from the `messages.CodeWithMeUnattendedHostBundle` resource bundle.
 * A key the bundle does not hold is returned as it is.
 */
object CodeWithMeUnattendedHostBundle : DynamicBundle("messages.CodeWithMeUnattendedHostBundle") {
  fun message(key: String, vararg params: Any?): String = getMessage(key, *params)
}
