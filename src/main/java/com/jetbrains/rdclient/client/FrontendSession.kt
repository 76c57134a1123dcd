package com.jetbrains.rdclient.client

import com.intellij.openapi.application.Application
import com.intellij.openapi.client.ClientAppSession

fun Application.getFrontendSessionOrNull(): ClientAppSession? = getFrontendSessions(this).firstOrNull()
