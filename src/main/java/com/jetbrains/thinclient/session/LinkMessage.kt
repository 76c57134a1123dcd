package com.jetbrains.thinclient.session

/**
 * What a link connection request comes to: a session to run, or a result that ends the request.
 */
interface LinkMessage {
  val label: String

  suspend fun start() {}
}

object LinkStarted : LinkMessage {
  override val label: String = "started"
}

class LinkFailure(val cause: Throwable?) : LinkMessage {
  override val label: String = "failure"
}

class VersionMismatch(val clientBuild: String, val serverBuild: String) : LinkMessage {
  override val label: String = "version mismatch"
}
