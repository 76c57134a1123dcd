package com.jetbrains.rdserver.rdPatchHandlers

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.extensions.ExtensionPointName
import com.jetbrains.rd.ide.model.RdItemVersion
import com.jetbrains.rd.ide.model.RdPatch

/** A patch sent to the client of a session. */
class BackendRdPatchContext(val session: ClientAppSession, val patch: RdPatch)

/** Keeps the host's side of synchronised items in step with the versions a client will hold after a patch. */
interface BackendRdPatchHandler {
  fun update(expectedItemVersions: List<RdItemVersion>, context: BackendRdPatchContext)
}

class BackendRdPatchHandlerRegistry {
  fun update(expectedItemVersions: List<RdItemVersion>, context: BackendRdPatchContext) {
    EP_NAME.forEachExtensionSafe { it.update(expectedItemVersions, context) }
  }

  companion object {
    private val EP_NAME = ExtensionPointName<BackendRdPatchHandler>("com.intellij.rdserver.rdPatchHandler")

    fun getInstance(): BackendRdPatchHandlerRegistry =
      ApplicationManager.getApplication().getService(BackendRdPatchHandlerRegistry::class.java)
  }
}
