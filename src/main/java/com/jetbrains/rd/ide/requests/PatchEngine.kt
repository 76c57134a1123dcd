package com.jetbrains.rd.ide.requests

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.RdPatchItem

/** Where the changes made while an accumulating session is open are collected. */
interface ChangeScope {
  fun pushChange(item: RdPatchItem)

  /** Records the version the client will hold of the item once it has applied the patch. */
  fun expectVersion(itemId: String, version: Long)
}

/** The request cannot be run now; the client sends it again. */
class PatchEngineRetryException(message: String?) : RuntimeException(message)

/** The request failed for good. */
class PatchEngineFailedException(message: String?) : RuntimeException(message)

/**
 * Collects the changes that the host makes on behalf of a client into patches. Accumulating sessions nest: changes go
 * to the innermost open one.
 */
interface PatchEngine {
  val hasActivePatch: Boolean

  fun softAssertThereIsNoActivePatch(reason: String)

  fun openAccumulatingSession(isBackendInitiated: Boolean, name: String): RdPatchEngine.ChangeAccumulatingSessionToken

  /** The same, for changes the host makes on behalf of the client of [session] (each client session has its own engine). */
  fun openAccumulatingSession(isBackendInitiated: Boolean, name: String, session: ClientAppSession): RdPatchEngine.ChangeAccumulatingSessionToken =
    openAccumulatingSession(isBackendInitiated, name)

  fun closeCurrentSession(name: String)

  fun getCurrentChangeScope(): ChangeScope

  suspend fun awaitNoPatches()
}
