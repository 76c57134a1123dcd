/*
 * Turns drops onto the thin-client project view into drag-and-drop actions that run on the
 * backend. getSource accepts either a ready project-view drag object or a native drop that offers
 * a file list, and getTarget takes the last node of the hovered tree path. execute builds one of
 * two events from the source, the target node's id and the action and order types, then schedules
 * it through the pane. A drop makes no event if the target has no id, the file list can't be read,
 * or it holds no files.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDNativeTarget
import com.jetbrains.codeWithMe.model.DndFileFromClientFsToBackend
import com.jetbrains.codeWithMe.model.DndItemsInsideSelf
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.ide.model.RdDndTargetType
import com.jetbrains.rdclient.projectView.DnDClientTarget
import com.jetbrains.rdserver.clipboard.toRemoteFileAddress
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.io.File
import java.io.IOException
import javax.swing.tree.TreePath

class ThinClientDnDTarget(private val pane: ThinClientProjectViewPane) : DnDClientTarget<ThinClientDndAttachedObject, ThinClientProjectViewNode>(pane) {

  /**
   * Any source that is neither a ThinClientDndAttachedObject nor a native file-list drop yields
   * null.
   */
  override fun getSource(obj: Any): ThinClientDndAttachedObject? = extractSupportedSourceOrNull(obj)

  override fun getTarget(path: TreePath): ThinClientProjectViewNode? = path.lastPathComponent as? ThinClientProjectViewNode

  override fun getTargetOrderType(target: ThinClientProjectViewNode): RdDndTargetType {
    // A node with no descriptor, or whose descriptor has no dndTargetType, falls back to Default.
    val descriptor = target.descriptor ?: return RdDndTargetType.Default
    val dndTargetType = descriptor.dndTargetType
    return dndTargetType ?: RdDndTargetType.Default
  }

  override fun execute(source: ThinClientDndAttachedObject, target: ThinClientProjectViewNode, orderType: RdDndOrderType, actionType: RdDndActionType) {
    // A node without an id can't be addressed on the backend, so the drop ends quietly.
    val targetId = target.id ?: return

    when (source) {
      is ThinClientDndAttachedObject.ProjectViewItems -> {
        val event = DndItemsInsideSelf(
          itemsIds = source.ids,
          targetId = targetId,
          actionType = actionType,
          orderType = orderType
        )
        event.scheduleRunDndActionOnBackend(pane)
      }
      is ThinClientDndAttachedObject.LocalFiles -> {
        // Gives null if the transferable is absent, lacks the file-list flavor, fails to read, or
        // isn't a List; the elvis return then ends the drop.
        val data = source.filesTransferable?.run {
          if (!isDataFlavorSupported(DataFlavor.javaFileListFlavor)) return@run null
          // Reading the file list may fail if the drop source no longer provides it
          try {
            @Suppress("UNCHECKED_CAST")
            getTransferData(DataFlavor.javaFileListFlavor) as? List<File>
          }
          catch (e: UnsupportedFlavorException) {
            null
          }
          catch (e: IOException) {
            null
          }
        } ?: return

        // Each local absolute path becomes a remote file address the backend can use.
        val paths = data.map { toRemoteFileAddress(it.absolutePath) }

        // An empty file list sends no event.
        if (paths.isEmpty()) return

        val event = DndFileFromClientFsToBackend(
          items = paths,
          targetId = targetId,
          actionType = actionType,
          orderType = orderType,
        )
        event.scheduleRunDndActionOnBackend(pane)
      }
      else -> { }
    }
  }

  private fun extractSupportedSourceOrNull(obj: Any): ThinClientDndAttachedObject? {
    return when {
      obj is ThinClientDndAttachedObject -> obj
      // Only the flavor is checked here; the file list itself is read later, in execute.
      obj is DnDNativeTarget.EventInfo && obj.isFileFromLocalFileSystem() -> ThinClientDndAttachedObject.LocalFiles(obj.transferable)
      else -> null
    }
  }

  private fun DnDNativeTarget.EventInfo.isFileFromLocalFileSystem(): Boolean = this.transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)
}
