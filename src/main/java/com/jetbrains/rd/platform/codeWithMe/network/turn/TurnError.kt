package com.jetbrains.rd.platform.codeWithMe.network.turn

/**
 * A TURN request failed: the server answered with an error, or did not answer in time.
 */
class TurnError(message: String, val code: Int? = null, cause: Throwable? = null) : Exception(message, cause)
