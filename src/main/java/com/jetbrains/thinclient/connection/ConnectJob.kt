package com.jetbrains.thinclient.connection

import kotlinx.coroutines.CoroutineScope

/**
 * Coroutine body that connects [session] through the shared [ConnectionManager].
 */
private class ConnectJob(private val session: InitialConnectionSettings) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        ResourceRef.flags()?.let {
            return
        }
        Connections.manager.connect(session)
    }
}
