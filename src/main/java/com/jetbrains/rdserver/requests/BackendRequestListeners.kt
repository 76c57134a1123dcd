package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.util.messages.Topic
import com.jetbrains.rd.util.lifetime.Lifetime

/** Told before and after the host runs a client's requests. */
interface BackendClientOperationListener {
  fun beforeClientOperation(session: ClientAppSession, description: String) {}

  fun afterClientOperation(session: ClientAppSession, description: String) {}

  companion object {
    @JvmField
    val TOPIC: Topic<BackendClientOperationListener> = Topic(BackendClientOperationListener::class.java)
  }
}

/** Told when a batch of a client's requests starts; the lifetime ends when the batch is done. */
interface BackendRequestsListener {
  fun requestExecuted(session: ClientAppSession, lifetime: Lifetime)

  companion object {
    @JvmField
    val TOPIC: Topic<BackendRequestsListener> = Topic(BackendRequestsListener::class.java)
  }
}
