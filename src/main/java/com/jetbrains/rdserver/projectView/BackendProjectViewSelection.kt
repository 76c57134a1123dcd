package com.jetbrains.rdserver.projectView

import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.client.ClientProjectSession

fun interface BackendProjectViewSelection {
  fun getNodes(session: ClientProjectSession): List<AbstractTreeNode<*>>
}
