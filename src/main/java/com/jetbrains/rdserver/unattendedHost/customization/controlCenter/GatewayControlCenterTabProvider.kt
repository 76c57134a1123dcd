package com.jetbrains.rdserver.unattendedHost.customization.controlCenter

import com.intellij.openapi.project.Project
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * A tab of the control center that the client shows for the host; registered as an extension.
 */
interface GatewayControlCenterTabProvider {
  val title: String

  fun isAvailable(project: Project): Boolean

  fun getControl(lifetime: Lifetime, project: Project): BeControl
}
