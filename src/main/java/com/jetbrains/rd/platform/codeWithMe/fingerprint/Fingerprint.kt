package com.jetbrains.rd.platform.codeWithMe.fingerprint

import kotlinx.serialization.Serializable

/**
 * A session's fingerprint as written to the sessions file of its log folder.
 */
@Serializable
data class Fingerprint(val fingerprint: String, val url: String, val isHost: Boolean)
