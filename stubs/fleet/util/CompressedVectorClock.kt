/* Stand-in for fleet util: the vector clock in its wire form, one counter per node. */
package fleet.util

import kotlinx.serialization.Serializable

@Serializable
data class CompressedVectorClock(val counters: Map<Int, Long>) {
  fun compressed(): CompressedVectorClock = this

  fun covers(other: CompressedVectorClock): Boolean = other.counters.all { (node, counter) -> (counters[node] ?: 0) >= counter }
}
