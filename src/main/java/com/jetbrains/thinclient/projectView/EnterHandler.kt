package com.jetbrains.thinclient.projectView

import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.project.DumbAwareAction
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import javax.swing.JTree

/** Enter opens the selected node's file, or expands or collapses a node without one. */
class EnterHandler : DumbAwareAction() {
  override fun getActionUpdateThread(): ActionUpdateThread = ActionUpdateThread.EDT

  override fun actionPerformed(e: AnActionEvent) {
    val tree = e.dataContext.getData(PlatformCoreDataKeys.CONTEXT_COMPONENT) as? JTree ?: return
    val path = tree.selectionPath ?: return
    val node = path.lastPathComponent as? ThinClientProjectViewNode ?: return
    when {
      node.canNavigate() -> node.navigate(true)
      tree.isExpanded(path) -> tree.collapsePath(path)
      else -> tree.expandPath(path)
    }
  }
}
