package com.jetbrains.thinclient.projectView

import com.intellij.openapi.project.Project
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.JTree
import javax.swing.tree.TreeModel

/** The tree of a thin client project-view pane; a node reads as its name (speed search, accessibility). */
class ThinClientProjectViewTree(val project: Project, model: TreeModel) : JTree(model) {
  override fun convertValueToText(value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int, hasFocus: Boolean): String =
    (value as? ThinClientProjectViewNode)?.name ?: super.convertValueToText(value, selected, expanded, leaf, row, hasFocus)
}
