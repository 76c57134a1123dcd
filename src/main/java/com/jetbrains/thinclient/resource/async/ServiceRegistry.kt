package com.jetbrains.thinclient.resource.async

/**
 * Services shared by the link handling: the link service knows the state of the link connection.
 */
object ServiceRegistry {
  val linkService: LinkService = LinkService()

  class LinkService {
    private val connection = LinkConnection()

    fun connection(): LinkConnection = connection
  }

  class LinkConnection {
    private val status = Status("started")

    fun status(): Status = status
  }

  class Status(private val name: String) {
    fun C(): String = name
  }
}
