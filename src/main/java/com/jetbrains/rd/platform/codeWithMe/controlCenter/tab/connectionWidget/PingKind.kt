package com.jetbrains.rd.platform.codeWithMe.controlCenter.tab.connectionWidget

import org.jetbrains.annotations.ApiStatus

/**
 * The pings shown in the internal connection widget: straight over the connection, or through the UI thread.
 */
@ApiStatus.Internal
enum class PingKind(val description: String) {
  DIRECT("Direct"),
  UI("UI"),
}
