/* Stand-in for the fleet kernel: the transactor context element, the bound database, and waiting for the server clock. */
package fleet.kernel

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.DbContext
import fleet.util.CompressedVectorClock
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull

interface Transactor : CoroutineContext.Element {
  override val key: CoroutineContext.Key<*>
    get() = Transactor

  companion object : CoroutineContext.Key<Transactor>
}

class TimedOutWaitingForClockException(val clock: CompressedVectorClock) : Exception("timed out waiting for $clock")

fun db(): DB = DbContext.current().db

/** The clock the local replica has reached; the sync with the server moves it on. */
val localClock: MutableStateFlow<CompressedVectorClock> = MutableStateFlow(CompressedVectorClock(emptyMap()))

suspend fun await(clock: CompressedVectorClock, timeout: Duration = 30.seconds) {
  withTimeoutOrNull(timeout) { localClock.first { it.covers(clock) } } ?: throw TimedOutWaitingForClockException(clock)
}
