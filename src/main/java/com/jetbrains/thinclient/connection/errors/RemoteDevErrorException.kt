package com.jetbrains.thinclient.connection.errors

/**
 * A failure the remote side reports with a description for the user.
 */
class RemoteDevErrorException(private val description: String, cause: Throwable? = null) : Exception(description, cause) {
  fun errorDescription(): String = description
}
