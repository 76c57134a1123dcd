/* Stand-in for the host IDE platform: the kind of frontend the IDE runs as. */
package com.intellij.frontend

sealed class FrontendType {
  object Monolith : FrontendType()

  data class RemoteDev(val isLuxSupported: Boolean) : FrontendType()
}
