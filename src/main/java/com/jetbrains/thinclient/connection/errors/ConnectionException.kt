package com.jetbrains.thinclient.connection.errors

/**
 * The connection to the host failed; it may be tried again.
 */
open class ConnectionException(message: String?, cause: Throwable? = null) : Exception(message, cause)
