package com.jetbrains.thinclient.projectView

import com.intellij.util.ui.UIUtil
import com.jetbrains.codeWithMe.model.RdProjectViewNodeDescriptor
import com.jetbrains.rd.util.reactive.IViewableMap
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.event.TreeModelEvent
import javax.swing.event.TreeModelListener
import javax.swing.tree.TreeModel
import javax.swing.tree.TreePath

/**
 * The tree of a backend project-view pane: a hidden root whose children are the nodes without a parent, and under
 * each node the nodes naming it as their parent. Nodes are kept by id, so paths stay valid while the backend updates
 * them. Read and changed on the UI thread.
 */
class ThinClientTreeModel(private val binding: ThinClientProjectViewPaneBinding) : TreeModel {
  private val root = Any()
  private val listeners = CopyOnWriteArrayList<TreeModelListener>()
  private val nodes = HashMap<Int, ThinClientProjectViewNode>()
  private val children = HashMap<Any, List<ThinClientProjectViewNode>>()

  init {
    binding.model.nodes.advise(binding.lifetime) { event ->
      runOrInvokeLater { nodeChanged(event) }
    }
  }

  fun runOrInvokeLater(action: () -> Unit) {
    UIUtil.invokeLaterIfNeeded(action)
  }

  /** Forgets every node's children and tells the tree its whole structure changed. */
  fun invalidate() {
    children.clear()
    nodes.keys.retainAll(binding.model.nodes.keys)
    nodes.forEach { (id, node) -> node.descriptor = binding.model.nodes[id] }
    fire(TreeModelEvent(this, TreePath(root))) { l, e -> l.treeStructureChanged(e) }
  }

  /** Tells the tree the nodes at [paths] changed: their presentation, or with [structure] their children too. */
  fun refresh(paths: List<TreePath>, structure: Boolean) {
    for (path in paths) {
      val component = path.lastPathComponent
      if (structure || path.parentPath == null) {
        children.remove(component)
        fire(TreeModelEvent(this, path)) { l, e -> l.treeStructureChanged(e) }
      }
      else {
        val parent = path.parentPath.lastPathComponent
        val index = getIndexOfChild(parent, component)
        if (index < 0) continue
        fire(TreeModelEvent(this, path.parentPath, intArrayOf(index), arrayOf(component))) { l, e -> l.treeNodesChanged(e) }
      }
    }
  }

  private fun nodeChanged(event: IViewableMap.Event<Int, RdProjectViewNodeDescriptor>) {
    val descriptor = event.newValueOpt
    if (descriptor == null) nodes.remove(event.key) else nodes[event.key]?.descriptor = descriptor
    val parents = when (event) {
      is IViewableMap.Event.Add -> setOf(event.newValue.parentId)
      is IViewableMap.Event.Update -> setOf(event.oldValue.parentId, event.newValue.parentId)
      is IViewableMap.Event.Remove -> setOf(event.oldValue.parentId)
    }
    for (parent in parents) {
      val path = pathTo(parent) ?: continue
      children.remove(path.lastPathComponent)
      fire(TreeModelEvent(this, path)) { l, e -> l.treeStructureChanged(e) }
    }
  }

  private fun pathTo(id: Int?): TreePath? {
    if (id == null) return TreePath(root)
    val chain = ArrayList<Any>()
    var current: Int? = id
    while (current != null) {
      val descriptor = binding.model.nodes[current] ?: return null
      chain.add(nodeFor(current))
      current = descriptor.parentId
      if (chain.size > binding.model.nodes.size) return null
    }
    chain.add(root)
    return TreePath(chain.asReversed().toTypedArray())
  }

  private fun nodeFor(id: Int): ThinClientProjectViewNode =
    nodes.getOrPut(id) { ThinClientProjectViewNode(binding, id, binding.model.nodes[id]) }

  private fun childrenOf(parent: Any): List<ThinClientProjectViewNode> = children.getOrPut(parent) {
    val parentId = (parent as? ThinClientProjectViewNode)?.id
    if (parent !== root && parentId == null) return@getOrPut emptyList()
    binding.model.nodes.filterValues { it.parentId == parentId }.keys.map { nodeFor(it) }
  }

  private inline fun fire(event: TreeModelEvent, notify: (TreeModelListener, TreeModelEvent) -> Unit) {
    for (listener in listeners) notify(listener, event)
  }

  override fun getRoot(): Any = root

  override fun getChild(parent: Any, index: Int): Any = childrenOf(parent)[index]

  override fun getChildCount(parent: Any): Int = childrenOf(parent).size

  override fun isLeaf(node: Any): Boolean = node !== root && childrenOf(node).isEmpty()

  override fun valueForPathChanged(path: TreePath, newValue: Any?) {}

  override fun getIndexOfChild(parent: Any?, child: Any?): Int {
    if (parent == null || child == null) return -1
    return childrenOf(parent).indexOf(child)
  }

  override fun addTreeModelListener(listener: TreeModelListener) {
    listeners.add(listener)
  }

  override fun removeTreeModelListener(listener: TreeModelListener) {
    listeners.remove(listener)
  }
}
