package com.jetbrains.thinclient.projectView

import com.intellij.ide.CopyProvider
import com.intellij.ide.CutProvider
import com.intellij.ide.DeleteProvider
import com.intellij.ide.PasteProvider
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.util.threading.coroutines.coroutineScope
import com.jetbrains.thinclient.projectView.dnd.scheduleRunDndActionOnBackend
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import kotlinx.coroutines.launch

/**
 * Copy, cut, paste and delete of the selected nodes of a thin client project view. Copied or cut nodes are kept by
 * their backend ids; a paste onto a node copies them into it (or moves them, when they were cut) in the backend.
 */
object ThinClientCopyPasteProvider : CopyProvider, CutProvider, PasteProvider, DeleteProvider {
  /** Ids of the nodes cut and not pasted yet; they are shown disabled. */
  val cutMarker: MutableSet<Int> = LinkedHashSet()

  private var copied: Clipboard? = null

  private class Clipboard(val binding: ThinClientProjectViewPaneBinding, val ids: List<Int>)

  private fun selectedNodes(dataContext: DataContext): List<ThinClientProjectViewNode> =
    dataContext.getData(PlatformCoreDataKeys.SELECTED_ITEMS)?.filterIsInstance<ThinClientProjectViewNode>()?.filter { it.id != null }.orEmpty()

  private fun store(dataContext: DataContext): List<Int> {
    val nodes = selectedNodes(dataContext)
    val ids = nodes.mapNotNull { it.id }
    copied = nodes.firstOrNull()?.let { Clipboard(it.binding, ids) }
    return ids
  }

  override fun performCopy(dataContext: DataContext) {
    cutMarker.clear()
    store(dataContext)
  }

  override fun isCopyEnabled(dataContext: DataContext): Boolean = selectedNodes(dataContext).isNotEmpty()

  override fun performCut(dataContext: DataContext) {
    cutMarker.clear()
    cutMarker.addAll(store(dataContext))
  }

  override fun isCutEnabled(dataContext: DataContext): Boolean = selectedNodes(dataContext).isNotEmpty()

  override fun performPaste(dataContext: DataContext) {
    val clipboard = copied ?: return
    val target = selectedNodes(dataContext).singleOrNull() ?: return
    if (target.binding !== clipboard.binding) return
    val moved = clipboard.ids.any { it in cutMarker }
    val actionType = if (moved) RdDndActionType.Move else RdDndActionType.Copy
    scheduleRunDndActionOnBackend(DndItemsInsideSelf(clipboard.ids, target.id!!, actionType, RdDndOrderType.None), target.binding)
    if (moved) {
      cutMarker.clear()
      copied = null
    }
  }

  override fun isPasteEnabled(dataContext: DataContext): Boolean {
    val clipboard = copied ?: return false
    return selectedNodes(dataContext).singleOrNull()?.binding === clipboard.binding
  }

  override fun deleteElement(dataContext: DataContext) {
    val nodes = selectedNodes(dataContext)
    val binding = nodes.firstOrNull()?.binding ?: return
    val ids = nodes.filter { it.binding === binding }.mapNotNull { it.id }
    binding.lifetime.coroutineScope.launch {
      binding.model.deleteItems.startSuspending(binding.lifetime, ids)
    }
  }

  override fun canDeleteElement(dataContext: DataContext): Boolean = selectedNodes(dataContext).isNotEmpty()
}
