/* Stand-in for the host IDE platform's protocol model: the file structure the backend computes for an editor. */
package com.jetbrains.rd.ide.model

import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property

data class CodeStructureTreeNode(val text: String, val children: List<CodeStructureTreeNode>)

class CodeStructureTreeModel {
  val toolWindowVisible = Property(false)
  val popupVisible = Property(false)
  val treeNodes = OptProperty<List<CodeStructureTreeNode>>()
}
