package com.intellij.platform.split.connection.C.h

/**
 * The host refused the connection for good: it is not tried again.
 */
class R(message: String?, cause: Throwable? = null) : Exception(message, cause)
