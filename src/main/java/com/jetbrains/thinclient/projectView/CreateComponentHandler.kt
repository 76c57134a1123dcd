package com.jetbrains.thinclient.projectView

import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.Component
import javax.swing.JTree
import javax.swing.tree.DefaultTreeCellRenderer

/**
 * Creates the component of each row of [tree]: the node's icon and name; nodes marked as cut are shown disabled.
 */
class CreateComponentHandler(private val tree: JTree) : DefaultTreeCellRenderer() {
  fun installOn(target: JTree) {
    target.cellRenderer = this
  }

  override fun getTreeCellRendererComponent(tree: JTree, value: Any?, selected: Boolean, expanded: Boolean, leaf: Boolean, row: Int,
                                            hasFocus: Boolean): Component {
    val component = super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus)
    val node = value as? ThinClientProjectViewNode ?: return component
    text = node.name
    node.descriptor?.icon?.fromModel()?.let { icon = it }
    isEnabled = this.tree.isEnabled && node.id !in ThinClientCopyPasteProvider.cutMarker
    return component
  }
}
