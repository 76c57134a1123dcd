package com.jetbrains.thinclient.lux

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.platform.split.connection.stats.wire.WireStatsCollector

/**
 * The client side of the remote UI; [wireStats] counts the traffic of the remote panels while statistics are gathered.
 */
@Service
class LuxClientService {
  companion object {
    val instance: LuxClientService
      get() = service()
  }

  @Volatile
  var wireStats: WireStatsCollector? = null
}
