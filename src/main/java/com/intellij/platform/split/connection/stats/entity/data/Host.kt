package com.intellij.platform.split.connection.stats.entity.data

import com.jetbrains.rd.framework.RdId
import java.util.concurrent.atomic.AtomicLong

/** The traffic counted for one protocol entity. */
class Host(val id: RdId) {
  val sentBytes: AtomicLong = AtomicLong()
  val receivedBytes: AtomicLong = AtomicLong()
}
