/*
 * Lets the user drag selected project view nodes out of a thin client tree, and asks the backend
 * to copy them to the client file system when they are dropped outside the IDE window.
 * canStartDragging and startDragging pack the selected node ids into a drag bean, getName gives
 * the drag label, and dragDropEnd inspects where a failed drop landed before it sends a copy
 * request from a coroutine tied to the pane's binding lifetime. Bundle keys for the local file
 * labels come from a lazily filled cache in the companion object.
 */
package com.jetbrains.thinclient.projectView.dnd

import com.intellij.ide.dnd.DnDAction
import com.intellij.ide.dnd.DnDDragStartBean
import com.intellij.ide.dnd.DnDEvent
import com.intellij.openapi.application.EDT
import com.jetbrains.codeWithMe.model.AbstractRdProjectViewDndAction
import com.jetbrains.codeWithMe.model.DndFileFromBackendToClientFs
import com.jetbrains.rd.ide.model.RdDndActionType
import com.jetbrains.rd.ide.model.RdDndOrderType
import com.jetbrains.rd.util.threading.coroutines.coroutineScope
import com.jetbrains.rdclient.projectView.DnDClientSource
import com.jetbrains.thinclient.PlatformFrontendSplitBundle
import com.jetbrains.thinclient.projectView.ThinClientProjectViewPane
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.awt.Point
import java.awt.datatransfer.DataFlavor
import java.awt.datatransfer.UnsupportedFlavorException
import java.awt.dnd.DragSourceDropEvent
import java.io.File
import java.io.IOException
import javax.swing.SwingUtilities

class ThinClientDnDSource(private val pane: ThinClientProjectViewPane) : DnDClientSource(pane) {
  override fun canStartDragging(action: DnDAction?, dragOrigin: Point): Boolean {
    // Dragging may start if any object is selected, even one that is not a
    // ThinClientProjectViewNode, so startDragging can still return null.
    return pane.selectedUserObjects.any()
  }

  /**
   * The label is the first node's name, but the payload carries the ids of every selected node
   * that has one; nodes with a null id are dropped, and if none is left no drag starts.
   */
  override fun startDragging(action: DnDAction?, dragOrigin: Point): DnDDragStartBean? {
    val selectedNodes = pane.selectedUserObjects.filterIsInstance<ThinClientProjectViewNode>()
    if (selectedNodes.isEmpty()) return null

    val name = selectedNodes.first().name
    val ids = selectedNodes.mapNotNull { it.id }
    if (!ids.any()) return null

    return DnDDragStartBean(ThinClientDndAttachedObject.ProjectViewItems(name, ids))
  }

  override fun getName(bean: DnDDragStartBean): String? {
    return when (val attachedObject = bean.attachedObject) {
      is ThinClientDndAttachedObject.ProjectViewItems -> attachedObject.name
      is ThinClientDndAttachedObject.LocalFiles -> getCopiedFileName(attachedObject)
      else -> null
    }
  }

  /**
   * Only a drop that no Swing target accepted is handled here, and only when it ended outside the
   * IDE root pane, which is taken as a drop onto the OS file system.
   */
  override fun dragDropEnd(dragEvent: DnDEvent?, dropEvent: DragSourceDropEvent?) {
    if (dragEvent == null) return
    if (dropEvent == null || dropEvent.dropSuccess) return

    val data = dragEvent.attachedObject as? ThinClientDndAttachedObject.ProjectViewItems ?: return

    // This runs on the EDT because it reads the Swing tree and root pane, and it is cancelled when
    // the pane's binding lifetime ends.
    pane.binding.lifetime.coroutineScope.launch(Dispatchers.EDT) {
      val location = dropEvent.location ?: return@launch
      val rootPane = SwingUtilities.getRootPane(pane.tree) ?: return@launch
      // The screen point is converted in place, so that contains() compares it in root pane
      // coordinates.
      SwingUtilities.convertPointFromScreen(location, rootPane)
      if (rootPane.contains(location)) {
        return@launch
      }

      val request = createProjectViewToClientFsDndRequest(data) ?: return@launch
      // The backend call is moved off the EDT onto the Default dispatcher.
      withContext(Dispatchers.Default) {
        scheduleRunDndActionOnBackend(request, pane)
      }
    }
  }

  /**
   * Builds a Copy action with no ordering for the dragged ids and never returns null.
   */
  private fun createProjectViewToClientFsDndRequest(data: ThinClientDndAttachedObject.ProjectViewItems): AbstractRdProjectViewDndAction? =
    DndFileFromBackendToClientFs(data.ids, RdDndActionType.Copy, RdDndOrderType.None)

  /**
   * Reads the file list from the transferable; a missing transferable, an unsupported flavor or an
   * exception from the read all fall back to the generic label.
   */
  private fun getCopiedFileName(bean: ThinClientDndAttachedObject.LocalFiles): String {
    val transferable = bean.filesTransferable
    val fileFlavor = DataFlavor.javaFileListFlavor

    val files = try {
      if (transferable != null && transferable.isDataFlavorSupported(fileFlavor)) {
        @Suppress("UNCHECKED_CAST")
        transferable.getTransferData(fileFlavor) as? List<File>
      }
      else null
    }
    catch (e: UnsupportedFlavorException) {
      null
    }
    catch (e: IOException) {
      null
    }

    if (files.isNullOrEmpty()) return PlatformFrontendSplitBundle.message(decode(-725041518, -725052672, 725054829))

    // The label takes the first file's name and how many other files there are, so three files
    // give the first name and 2.
    return PlatformFrontendSplitBundle.message(decode(-725041507, 725050460, 725054829), files.first().name, files.size - 1)
  }

  // String constants are kept encoded and decoded lazily on first use.
  companion object {
    /**
     * Filled once by init, one entry per slot; decodedStrings caches each decoded result by the
     * same slot index.
     */
    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    /**
     * Has 256 entries and is indexed by the low byte of an entry's first char, giving the offset
     * that decode subtracts from both starting keys.
     */
    private val keyTable = intArrayOf(
      5, 112, 144, 10, 253, 185, 244, 176, 173, 62,
      76, 16, 215, 125, 31, 184, 179, 11, 188, 23,
      224, 129, 128, 14, 135, 12, 113, 8, 180, 38,
      137, 138, 34, 150, 238, 101, 223, 232, 200, 205,
      86, 48, 107, 47, 171, 130, 17, 27, 202, 124,
      152, 43, 29, 197, 91, 181, 7, 139, 24, 1,
      143, 108, 40, 22, 191, 123, 252, 240, 230, 51,
      203, 13, 132, 210, 182, 45, 109, 105, 20, 219,
      136, 216, 167, 234, 92, 88, 241, 42, 60, 199,
      78, 225, 198, 68, 229, 44, 133, 28, 50, 175,
      84, 208, 93, 114, 0, 74, 151, 142, 66, 70,
      226, 6, 183, 54, 220, 141, 75, 127, 58, 116,
      192, 65, 110, 227, 35, 100, 19, 147, 67, 131,
      71, 196, 83, 21, 49, 4, 236, 255, 64, 194,
      245, 118, 126, 121, 103, 69, 212, 190, 153, 3,
      46, 221, 204, 161, 104, 207, 56, 94, 53, 37,
      36, 26, 178, 160, 82, 169, 246, 155, 73, 164,
      117, 30, 233, 55, 87, 242, 80, 156, 57, 63,
      209, 163, 231, 52, 96, 89, 237, 186, 85, 217,
      243, 98, 213, 249, 162, 140, 32, 77, 2, 222,
      39, 15, 193, 195, 115, 159, 157, 166, 201, 61,
      189, 154, 134, 158, 228, 18, 95, 145, 119, 211,
      247, 248, 59, 122, 106, 235, 251, 239, 250, 214,
      33, 218, 170, 102, 79, 187, 146, 177, 206, 120,
      81, 97, 165, 111, 25, 9, 90, 149, 172, 72,
      254, 174, 148, 41, 99, 168
    )

    init {
      val strings = arrayOfNulls<String>(10)
      var count = 0
      var data = ""
      var length = data.length
      var chunkLength = 4
      var position = -1
      var key = 74
      var lastPart = false
      while (true) {
        position++
        val chars = data.substring(position, position + chunkLength).toCharArray()
        for (j in chars.indices) {
          // The mask repeats every seven chars and is XORed with the pass key before it is applied
          // to each char.
          val mask = when (j % 7) {
            0 -> 87
            1 -> 70
            2 -> 118
            3 -> 1
            4 -> 82
            5 -> 26
            else -> 45
          }
          chars[j] = (chars[j].code xor (key xor mask)).toChar()
        }
        strings[count++] = String(chars).intern()
        position += chunkLength
        if (position < length) {
          // The char just after a chunk holds the length of the next chunk.
          chunkLength = data[position].code
          continue
        }
        // After the first data string is used up, a second pass runs with its own data, key and
        // first chunk length, then the loop stops.
        if (lastPart) break
        data = ""
        length = data.length
        chunkLength = ')'.code
        position = -1
        key = 67
        lastPart = true
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(10)
    }

    private fun decode(key: Int, mix: Int, seed: Int): String {
      // The slot comes from XORing key and seed with a fixed constant, keeping the low 16 bits.
      val slot = (key xor seed xor 0xffffcbf8.toInt()) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      val offset = keyTable[chars[0].code and 0xff]
      val mixed = mix xor seed
      // The even and odd keys start from the low and high bytes of mix xor seed, minus the offset
      // and wrapped into 0..255.
      var evenKey = (mixed and 0xff) - offset
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - offset
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // Each key is rotated right by 3 within a byte and then XORed with the char just
          // decoded, so each output depends on the chars before it; for 0x81 the rotation gives
          // 0x30.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        }
        else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      // Stored so later calls for this slot return the cached string without decoding again.
      decodedStrings[slot] = decoded
      return decoded
    }
  }
}
