package com.jetbrains.rd.platform.codeWithMe.control

import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdUserModel
import com.jetbrains.codeWithMe.model.RdUserProperties
import com.jetbrains.rd.util.lifetime.Lifetime
import javax.swing.JComponent

/**
 * A participant's avatar in the session toolbar.
 */
interface IRdUserCircle {
  val view: JComponent

  var state: Circle.CircleState

  fun getUserModel(): RdUserModel?

  /**
   * Shows [userModel]; with a [project] and a [lifetime], also follows its call state until the next update.
   */
  fun update(userModel: RdUserModel, project: Project?, userProperties: RdUserProperties?, lifetime: Lifetime?)
}
