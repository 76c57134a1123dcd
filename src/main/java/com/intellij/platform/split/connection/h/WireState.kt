package com.intellij.platform.split.connection.h

import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rd.util.reactive.Property
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

class WireState : Property<w>(Q) {
  fun asFlow(): Flow<w> = callbackFlow {
    val subscription = LifetimeDefinition()
    advise(subscription) { trySend(it) }
    awaitClose { subscription.terminate() }
  }
}
