package com.intellij.platform.split.connection.stats.wire

import com.intellij.platform.split.connection.stats.entity.data.Host
import com.jetbrains.rd.framework.RdId
import java.util.concurrent.ConcurrentHashMap

/** Counts the traffic of a wire in the given [mode]; per entity, each entity has its own counters. */
class WireStatsCollector(private val mode: WireStatsMode) {
  private val entities = ConcurrentHashMap<RdId, Host>()

  fun collectionMode(): WireStatsMode = mode

  fun statisticsFor(id: RdId): Host = entities.computeIfAbsent(id, ::Host)
}
