package com.jetbrains.thinclient.link

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.diagnostic.logger
import com.jetbrains.thinclient.connection.ConnectionInfo
import java.net.URI
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Follows the link commands: each new URL starts a connection or retargets the running one,
 * until the loop is terminated.
 */
internal class LinkConnectionLoop(val userName: String, private val commands: Flow<LinkCommand>) {
  class ConnectionProcess(val urlFlow: MutableStateFlow<ConnectionInfo>, val job: Job)

  object Disconnect : LinkCommand

  class NewConnection(val url: URI) : LinkCommand

  private val terminated = CompletableDeferred<Unit>()

  val isTerminated: Boolean
    get() = terminated.isCompleted

  fun terminate() {
    terminated.complete(Unit)
  }

  suspend fun run() {
    coroutineScope {
      val lastConnection = Ref.ObjectRef<ConnectionProcess?>()
      val lastLink = Ref.ObjectRef<URI?>()
      val collecting = launch {
        commands.collect(ConnectionTrackerCollector(lastConnection, lastLink, this@LinkConnectionLoop, this))
      }
      terminated.await()
      collecting.cancel()
      lastConnection.element?.job?.cancel()
    }
  }

  companion object {
    val logger: Logger = logger<LinkConnectionLoop>()
  }
}
