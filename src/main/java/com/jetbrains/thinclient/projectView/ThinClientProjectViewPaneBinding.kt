package com.jetbrains.thinclient.projectView

import com.intellij.openapi.project.Project
import com.jetbrains.codeWithMe.model.RdProjectViewPaneModel
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * A backend project-view pane bound to a client project for [lifetime].
 */
class ThinClientProjectViewPaneBinding(
  val project: Project,
  val lifetime: Lifetime,
  val model: RdProjectViewPaneModel
)
