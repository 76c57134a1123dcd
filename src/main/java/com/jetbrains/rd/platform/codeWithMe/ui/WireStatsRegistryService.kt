package com.jetbrains.rd.platform.codeWithMe.ui

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.jetbrains.rd.util.lifetime.Lifetime
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

/**
 * The wires whose traffic is counted, each registered until its lifetime ends.
 */
@Service
class WireStatsRegistryService {
  private val wires = CopyOnWriteArrayList<WireStats>()

  val registeredWires: List<WireStats>
    get() = wires

  fun registerWire(lifetime: Lifetime, wire: WireStats) {
    wires.add(wire)
    lifetime.onTermination { wires.remove(wire) }
  }

  companion object {
    @JvmStatic
    fun getInstance(): WireStatsRegistryService = service()
  }
}

/**
 * The bytes a wire has sent and received so far.
 */
open class WireStats(val name: String) {
  val sentBytes: AtomicLong = AtomicLong()
  val receivedBytes: AtomicLong = AtomicLong()
}
