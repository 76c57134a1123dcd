package com.jetbrains.thinclient.connection.errors

import com.intellij.platform.split.connection.C.o

/**
 * The host runs a product the client has no licensing descriptor for.
 */
class UnknownProductException(val productInfo: o) : Exception("Unknown product of the host: ${productInfo.l()}")
