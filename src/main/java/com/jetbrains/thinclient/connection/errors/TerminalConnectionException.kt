package com.jetbrains.thinclient.connection.errors

import com.intellij.platform.split.connection.C.h.C

/**
 * The connection cannot go on: it is not tried again.
 */
class TerminalConnectionException(message: String?, cause: Throwable? = null) : C(message, cause)
