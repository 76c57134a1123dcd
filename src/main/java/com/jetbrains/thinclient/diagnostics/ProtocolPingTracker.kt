package com.jetbrains.thinclient.diagnostics

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.codeWithMe.model.CodeWithMeDiagnosticsModel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IPropertyView
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.whenTrue
import com.jetbrains.rd.util.threading.coroutines.launch
import javax.swing.SwingUtilities
import kotlin.time.Duration.Companion.seconds
import kotlin.time.TimeSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay

/**
 * Measures the round trip of a ping to the host while the wire is connected: straight from the wire's threads
 * ([pingDirect]) and through the UI thread ([pingUiThread]), in milliseconds; null before the first answer.
 */
class ProtocolPingTracker(
  lifetime: Lifetime,
  private val model: CodeWithMeDiagnosticsModel,
  connected: IPropertyView<Boolean>,
) {
  val pingDirect: Property<Long?> = Property(null)
  val pingUiThread: Property<Long?> = Property(null)

  init {
    connected.whenTrue(lifetime) { connectedLifetime ->
      connectedLifetime.launch {
        while (true) {
          try {
            pingDirect.set(measure(connectedLifetime) {})
            pingUiThread.set(measure(connectedLifetime) { SwingUtilities.invokeAndWait {} })
          }
          catch (e: CancellationException) {
            throw e
          }
          catch (e: Throwable) {
            LOG.debug("Ping failed", e)
          }
          delay(PING_INTERVAL)
        }
      }
    }
  }

  private suspend fun measure(lifetime: Lifetime, afterAnswer: () -> Unit): Long {
    val start = TimeSource.Monotonic.markNow()
    model.ping.startSuspending(lifetime, Unit)
    afterAnswer()
    return start.elapsedNow().inWholeMilliseconds
  }

  private companion object {
    private val LOG = Logger.getInstance(ProtocolPingTracker::class.java)
    private val PING_INTERVAL = 10.seconds
  }
}
