package com.jetbrains.rd.platform.codeWithMe.users

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.rd.platform.codeWithMe.control.following.RdState
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.ViewableList

/**
 * The participants of the project's shared session: everyone connected, those who follow the local user, and the
 * user the local user follows ([lead]).
 */
@Service(Service.Level.PROJECT)
class UserManager(private val project: Project) {
  val users: ViewableList<RdUserModel> = ViewableList()
  val followers: ViewableList<RdUserModel> = ViewableList()
  val lead: Property<RdUserModel?> = Property(null)
  val sessionEnabled: Property<Boolean> = Property(false)

  fun isFullSyncWith(user: RdUserModel): Boolean = user.state == RdState.FullSync.rdid

  companion object {
    fun getInstance(project: Project): UserManager =
      project.getService(UserManager::class.java) ?: serviceNotFoundError(project, UserManager::class.java)
  }
}
