package com.jetbrains.rd.platform.codeWithMe.telephony

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.serviceNotFoundError
import com.intellij.openapi.project.Project
import com.jetbrains.rd.util.reactive.Property

/**
 * The project's call: whether one is going on that the local user could join.
 */
@Service(Service.Level.PROJECT)
class TelephonyManager(private val project: Project) {
  val callAvailable: Property<Boolean> = Property(false)
  val joined: Property<Boolean> = Property(false)

  fun canJoinCall(): Boolean = callAvailable.value && !joined.value

  companion object {
    fun getInstance(project: Project): TelephonyManager =
      project.getService(TelephonyManager::class.java) ?: serviceNotFoundError(project, TelephonyManager::class.java)
  }
}
