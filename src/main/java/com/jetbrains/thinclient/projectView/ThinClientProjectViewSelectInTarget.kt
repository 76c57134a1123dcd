package com.jetbrains.thinclient.projectView

import com.intellij.ide.SelectInTarget
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.tree.TreeVisitor
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import javax.swing.tree.TreePath

/** Selects a file's node in [pane]: goes down only through nodes without a file or whose file contains it. */
class ThinClientProjectViewSelectInTarget(private val pane: ThinClientProjectViewPane) : SelectInTarget {
  override fun getToolWindowId(): String = "Project"

  fun selectIn(project: Project, file: VirtualFile, requestFocus: Boolean): Promise<TreePath> {
    if (project != pane.binding.project) return Promises.rejectedPromise(IllegalArgumentException("$file is not in ${pane.binding.project}"))
    return pane.select(TreeVisitor { path ->
      val nodeFile = (path.lastPathComponent as? ThinClientProjectViewNode)?.virtualFile
      when {
        nodeFile == null -> TreeVisitor.Action.CONTINUE
        nodeFile == file -> TreeVisitor.Action.INTERRUPT
        file.path.startsWith(nodeFile.path.trimEnd('/') + "/") -> TreeVisitor.Action.CONTINUE
        else -> TreeVisitor.Action.SKIP_CHILDREN
      }
    }, requestFocus)
  }
}
