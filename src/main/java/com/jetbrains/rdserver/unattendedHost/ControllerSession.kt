package com.jetbrains.rdserver.unattendedHost

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager

/**
 * The session of the client that controls the unattended host, if that client is connected.
 */
fun getControllerSessionOrNull(application: Application): ClientAppSession? =
  application.getService(ClientSessionsManager::class.java).getSessions(ClientKind.CONTROLLER)
    .filterIsInstance<ClientAppSession>()
    .firstOrNull()

@JvmName("controllerSessionOf")
fun getControllerSession(application: Application): ClientAppSession =
  getControllerSessionOrNull(application) ?: error("No controller client is connected")

val Application.controllerSession: ClientAppSession
  get() = getControllerSession(this)
