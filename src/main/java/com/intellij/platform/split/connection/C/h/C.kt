package com.intellij.platform.split.connection.C.h

/**
 * The connection ended for a reason that trying again does not mend.
 */
open class C(message: String?, cause: Throwable? = null) : Exception(message, cause)
