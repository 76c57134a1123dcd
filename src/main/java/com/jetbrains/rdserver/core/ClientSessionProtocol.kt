package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.framework.IProtocol

/**
 * The protocol that connects the host with the client of a session; a remote session holds it among its services.
 */
val ClientAppSession.protocolOrNull: IProtocol?
  get() = getServiceIfCreated(IProtocol::class.java)

val ClientAppSession.protocol: IProtocol
  get() = protocolOrNull ?: error("Session of $clientId has no protocol")

@JvmName("protocolOf")
fun ClientAppSession.getProtocol(): IProtocol = protocol
