package com.intellij.platform.split.connection.stats.wire

/** How much of a wire's traffic is counted: none, the totals, or per protocol entity. */
enum class WireStatsMode { None, Total, PerEntity }
