package com.jetbrains.rd.platform.codeWithMe.users

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.project.Project

/**
 * Which tool window has the focus: the local user's, and the followed user's.
 */
@Service(Service.Level.PROJECT)
class UserFocusManager(private val project: Project) {
  @Volatile
  var currentActiveToolWindowId: String? = null

  @Volatile
  var leadActiveToolWindowId: String? = null

  companion object {
    fun getInstance(project: Project): UserFocusManager =
      project.getService(UserFocusManager::class.java) ?: serviceNotFoundError(project, UserFocusManager::class.java)
  }
}
