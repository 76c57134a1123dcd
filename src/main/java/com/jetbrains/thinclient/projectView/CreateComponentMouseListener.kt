package com.jetbrains.thinclient.projectView

import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import javax.swing.JTree
import javax.swing.SwingUtilities

/** A double click on a node that stands for a file opens it. */
class CreateComponentMouseListener : MouseAdapter() {
  override fun mouseClicked(e: MouseEvent) {
    if (e.clickCount != 2 || !SwingUtilities.isLeftMouseButton(e)) return
    val tree = e.component as? JTree ?: return
    val node = tree.getPathForLocation(e.x, e.y)?.lastPathComponent as? ThinClientProjectViewNode ?: return
    if (!node.canNavigate()) return
    node.navigate(true)
    e.consume()
  }
}
