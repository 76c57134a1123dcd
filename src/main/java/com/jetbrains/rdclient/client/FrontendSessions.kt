package com.jetbrains.rdclient.client

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientSessionsManager

fun getFrontendSessions(application: Application): List<ClientAppSession> =
  application.getService(ClientSessionsManager::class.java).sessions.filterIsInstance<ClientAppSession>()
