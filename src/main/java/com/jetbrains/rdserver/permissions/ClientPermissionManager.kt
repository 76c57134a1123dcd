package com.jetbrains.rdserver.permissions

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rdserver.permissions.impl.CwmSharedPermissionManager
import com.jetbrains.rdserver.permissions.impl.CwmSharedPermissionManager.Access

class ClientPermissionManager private constructor(private val session: ClientProjectSession) {
  companion object {
    fun getInstance(session: ClientProjectSession): ClientPermissionManager = ClientPermissionManager(session)
  }

  private val fileAccess: Access
    get() = if (session.isLocal) Access.FULL
    else CwmSharedPermissionManager.getInstance(session.project).getClientPermissionModel(session).files

  fun hasFileWriteAccess(): Boolean = fileAccess == Access.FULL

  @Suppress("UNUSED_PARAMETER")
  fun isVisible(file: VirtualFile): Boolean = fileAccess != Access.NONE
}
