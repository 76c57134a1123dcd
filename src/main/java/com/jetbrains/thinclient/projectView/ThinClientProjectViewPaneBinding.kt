package com.jetbrains.thinclient.projectView

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFileSystem
import com.jetbrains.codeWithMe.model.RdProjectViewPaneModel
import com.jetbrains.rd.util.lifetime.Lifetime

/**
 * A backend project-view pane bound to a client project for [lifetime]; the nodes' files are looked up by path in
 * [fileSystem].
 */
class ThinClientProjectViewPaneBinding(
  val project: Project,
  val lifetime: Lifetime,
  val model: RdProjectViewPaneModel,
  val fileSystem: VirtualFileSystem? = null
)
