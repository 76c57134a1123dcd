package com.jetbrains.rd.platform.codeWithMe.patchEngine

import kotlinx.serialization.Serializable

/**
 * Tells the host which queued frontend request a call must wait for.
 */
@Serializable
data class PatchEngineSynchronizationData(val lastQueuedRequest: Long)
