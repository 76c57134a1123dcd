package com.jetbrains.rdserver.permissions.impl

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap

/**
 * What each guest of a shared project may do; guests start with read-only access.
 */
class CwmSharedPermissionManager(private val project: Project) {
  companion object {
    fun getInstance(project: Project): CwmSharedPermissionManager = project.getService(CwmSharedPermissionManager::class.java)
  }

  enum class Access { NONE, READ, FULL }

  class ClientPermissionModel(val files: Access, val terminal: Access, val run: Access)

  private val permissions = ConcurrentHashMap<String, ClientPermissionModel>()

  fun getClientPermissionModel(session: ClientProjectSession): ClientPermissionModel =
    permissions.getOrPut(session.clientId.value) { ClientPermissionModel(Access.READ, Access.NONE, Access.NONE) }

  fun setClientPermissionModel(session: ClientProjectSession, model: ClientPermissionModel) {
    permissions[session.clientId.value] = model
  }
}

fun CwmSharedPermissionManager.ClientPermissionModel.toStatisticsData(): Map<String, String> =
  mapOf("files" to files.name, "terminal" to terminal.name, "run" to run.name)
