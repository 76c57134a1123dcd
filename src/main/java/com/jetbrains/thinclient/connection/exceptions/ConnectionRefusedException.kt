package com.jetbrains.thinclient.connection.exceptions

/**
 * The host refused the connection, for [reason].
 */
class ConnectionRefusedException(val reason: String) : ConnectionException(reason)
