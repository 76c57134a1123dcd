package com.jetbrains.rd.platform.codeWithMe.ui

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

/**
 * Creates the dialog that asks whether a guest may join.
 */
@Service(Service.Level.APP)
open class AcceptUserDialogService {
  open fun createAcceptUserDialog(project: Project, userName: String, clientId: ClientId): CWMBaseAcceptUserDialog =
    CWMBaseAcceptUserDialog(project, userName, clientId)

  companion object {
    fun getInstance(): AcceptUserDialogService =
      ApplicationManager.getApplication().getService(AcceptUserDialogService::class.java)
  }
}
