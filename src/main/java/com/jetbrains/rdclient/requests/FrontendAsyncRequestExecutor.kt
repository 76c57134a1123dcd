package com.jetbrains.rdclient.requests

import com.intellij.openapi.client.ClientAppSession

class FrontendAsyncRequestExecutor(private val session: ClientAppSession) {
  @Volatile
  var lastQueuedRequest: Long = -1L

  companion object {
    fun getInstance(session: ClientAppSession): FrontendAsyncRequestExecutor =
      session.getService(FrontendAsyncRequestExecutor::class.java)
  }
}
