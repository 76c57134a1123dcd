package com.jetbrains.thinclient.projectView.nodes

import com.intellij.ide.projectView.ProjectViewNode
import com.jetbrains.codeWithMe.model.RdProjectViewNodeDescriptor
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPaneBinding

/**
 * A node of a backend project-view pane: its backend [id] and the latest [descriptor] the backend sent for it.
 */
class ThinClientProjectViewNode(
  val binding: ThinClientProjectViewPaneBinding,
  val id: Int?,
  var descriptor: RdProjectViewNodeDescriptor?
) : ProjectViewNode<Int?>(binding.project, id) {

  val name: String get() = descriptor?.name ?: ""

  override fun canNavigate(): Boolean = id != null && descriptor?.filePath != null

  override fun navigate(requestFocus: Boolean) {
    if (canNavigate()) binding.model.navigate.fire(id!!)
  }

  override fun toString(): String = name
}
