package com.intellij.platform.split.connection.C.h

/**
 * The connection was lost and may be tried again.
 */
class h(message: String?, cause: Throwable? = null) : Exception(message, cause)
