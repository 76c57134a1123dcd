package com.jetbrains.rdclient.projectView

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDEvent
import com.intellij.ide.dnd.DnDNativeTarget
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import javax.swing.tree.TreePath

/**
 * A drop target of a project-view pane whose items live in the backend: finds what is dropped ([S]) and the node it is
 * dropped on ([T]), where it goes relative to that node, and hands the drop to [execute].
 */
abstract class DnDClientTarget<S : Any, T : Any>(private val pane: AbstractProjectViewPane) : DnDNativeTarget {
  abstract fun getSource(obj: Any): S?

  abstract fun getTarget(path: TreePath): T?

  abstract fun getTargetOrderType(target: T): RdDndTargetType

  abstract fun execute(source: S, target: T, orderType: RdDndOrderType, actionType: RdDndActionType)

  override fun update(event: DnDEvent): Boolean {
    val possible = findDrop(event) != null
    event.setDropPossible(possible)
    return possible
  }

  override fun drop(event: DnDEvent) {
    val drop = findDrop(event) ?: return
    val actionType = if (event.action == DnDAction.MOVE) RdDndActionType.Move else RdDndActionType.Copy
    execute(drop.source, drop.target, drop.orderType, actionType)
  }

  private fun findDrop(event: DnDEvent): Drop<S, T>? {
    val source = event.attachedObject?.let { getSource(it) } ?: return null
    val tree = pane.tree ?: return null
    val point = event.point ?: return null
    val path = tree.getClosestPathForLocation(point.x, point.y) ?: return null
    val target = getTarget(path) ?: return null
    val orderType = when (getTargetOrderType(target)) {
      RdDndTargetType.Default -> RdDndOrderType.None
      RdDndTargetType.Ordered -> {
        val bounds = tree.getPathBounds(path) ?: return null
        if (point.y < bounds.centerY) RdDndOrderType.Before else RdDndOrderType.After
      }
    }
    return Drop(source, target, orderType)
  }

  private class Drop<S, T>(val source: S, val target: T, val orderType: RdDndOrderType)
}
