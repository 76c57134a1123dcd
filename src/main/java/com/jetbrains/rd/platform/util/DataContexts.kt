package com.jetbrains.rd.platform.util

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import com.jetbrains.rdclient.client.getFrontendSessionOrNull

fun DataContext.getProject(): Project? = getData("project") as? Project

fun DataContext.getFrontendAppSession(): ClientAppSession? = ApplicationManager.getApplication().getFrontendSessionOrNull()
