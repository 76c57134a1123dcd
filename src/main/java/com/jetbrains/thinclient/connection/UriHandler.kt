package com.jetbrains.thinclient.connection

import java.net.URI

/**
 * Resolves URIs to resources.
 */
interface UriHandler {

    /**
     * Check if the provided [url] can be handled by the given implementation.
     *
     * @return `true` if handled here
     */
    fun canHandle(url: URI): Boolean

    /**
     * Map the given [url] to a [UriResource].
     */
    fun resolve(url: URI): UriResource

    fun isTrusted(url: URI): Boolean

    companion object
}
