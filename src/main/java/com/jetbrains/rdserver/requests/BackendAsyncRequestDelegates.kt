package com.jetbrains.rdserver.requests

import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.RdRequest
import com.jetbrains.rd.ide.model.RdRequestHolder
import com.jetbrains.rd.ide.requests.ChangeScope

/** Runs one kind of client request on the host; its changes go to the change scope. */
interface BackendAsyncRequestDelegate {
  val description: String

  fun canExecute(request: RdRequest): Boolean

  suspend fun execute(context: RequestExecutionContext, changeScope: ChangeScope, request: RdRequest)
}

object BackendAsyncRequestDelegates {
  private val EP_NAME = ExtensionPointName<BackendAsyncRequestDelegate>("com.intellij.rdserver.backendAsyncRequestDelegate")

  fun getDelegate(request: RdRequest): BackendAsyncRequestDelegate? = EP_NAME.findFirstSafe { it.canExecute(request) }
}

fun RdRequestHolder.debugString(): String = "${request::class.simpleName}#$requestId"
