package com.jetbrains.thinclient

import com.intellij.codeWithMe.ClientId
import java.util.UUID

/**
 * The id this client goes by with the host, made once per run, and the id its own protocol session is registered under.
 */
object ThinClientId {
  private val instance = ClientId("ThinClient-" + UUID.randomUUID())

  val fakeProtocolId: ClientId = ClientId(instance.value + "-protocol")

  fun getInstance(): ClientId = instance
}
