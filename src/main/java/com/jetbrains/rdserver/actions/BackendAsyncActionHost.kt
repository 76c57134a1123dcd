package com.jetbrains.rdserver.actions

import com.intellij.openapi.client.ClientAppSession

/**
 * Updates actions for the clients of [session] off the UI thread.
 */
class BackendAsyncActionHost(val session: ClientAppSession)
