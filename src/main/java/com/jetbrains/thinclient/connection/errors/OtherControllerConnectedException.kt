package com.jetbrains.thinclient.connection.errors

/**
 * The connection was taken over by another controller.
 */
class OtherControllerConnectedException(message: String? = null) : Exception(message)
