/*
 * Decides which Swing components in a Lux-hosted window are taken over as local backend controls,
 * and binds them. The host calls accept for each component and then bind for the accepted ones.
 * bind converts the component into a model tracked in the adapter's session under the LUX
 * conversion context. It also switches off the component's editor painting for the binding's
 * lifetime and returns the model with the component to attach it to. Log messages come from a
 * string table in the companion that decodes one slot on first use.
 */
package com.jetbrains.rdserver.lux.local

import com.intellij.execution.console.LanguageConsoleImpl
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.EditorKind
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.ui.RemoteTransferUIManager
import com.intellij.ui.jcef.JBCefBrowser
import com.jetbrains.rd.ide.model.LxLocalBeControl
import com.jetbrains.rd.platform.util.TreeTraverse
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.adapter.LuxComponentAdapter
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.ui.converters.BeConversionContext
import com.jetbrains.rdserver.ui.converters.TrackOptions
import com.jetbrains.rdserver.ui.converters.toBeModel
import java.awt.Component
import java.awt.Dialog
import java.awt.Window
import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.RootPaneContainer

class LuxBackendLocalBeControlBinder : LuxBackendLocalBinder {
  /**
   * An editor is accepted only if controlization is not forbidden for it and it is not a diff
   * editor. Its window's root pane must not carry the settings-host flag set to true, no window up
   * its owner chain may be a modal dialog, and no JScrollPane may lie on the path above its
   * component.
   */
  private fun shouldAcceptEditor(editorComponentImpl: EditorComponentImpl, adapter: LuxComponentAdapter): Boolean {
    val editor = editorComponentImpl.editor
    return !RemoteTransferUIManager.isBeControlizationForbiddenInLux(editor) &&
    editor.editorKind !== EditorKind.DIFF &&
    !((adapter.window as? RootPaneContainer)?.rootPane?.getClientProperty(BackendRemoteSettingsHost.SETTINGS_HOST_WINDOW_KEY) == true) &&
    !isWindowOrItsAncestorModal(adapter.window) &&
    !isInsideScrollPane(editorComponentImpl.editor.component)
  }

  private fun shouldAcceptComponent(component: JComponent): Boolean {
      return !RemoteTransferUIManager.isBeControlizationForbiddenInLux(component)
  }

  private fun isInsideScrollPane(component: Component): Boolean {
    // Follows parent links upward until a component has no parent.
    val pathToRoot = TreeTraverse.pathToRoot(component) { it.parent }
    return pathToRoot.any { it is JScrollPane }
  }

  /**
   * The branches are tested in order and the first match wins. Each accepting branch returns
   * ACCEPT_SKIP_SUBTREE, so the children of an accepted component are never offered separately.
   * Consoles and editors must pass their checks, while JCEF browser panels are accepted
   * unconditionally.
   */
  override fun accept(
    component: JComponent,
    adapter: LuxComponentAdapter,
  ): LuxBackendLocalBinder.AcceptBehavior {
    return if (RemoteTransferUIManager.isWellBeControlizable(component)) {
      LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }
    else if (component is ConsoleViewImpl && shouldAcceptComponent(component)) {
      LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }
    else if ((component is EditorComponentImpl) && shouldAcceptEditor(component, adapter)) {
      LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }
    else if (component is JBCefBrowser.MyPanel) {
      LuxBackendLocalBinder.AcceptBehavior.ACCEPT_SKIP_SUBTREE
    }
    else {
      LuxBackendLocalBinder.AcceptBehavior.DO_NOT_ACCEPT
    }
  }

  override fun bind(lifetime: Lifetime, component: JComponent, adapter: LuxComponentAdapter): LuxBackendLocalBinder.BindingInfo? {
    val session = adapter.session
    // With no session there is nothing to track the model in, so the adapter is logged and the
    // component stays unbound.
    if (session == null) {
      logger.error(decodeString(-1351892479, -1351889988, 1351895095) + adapter)
      return null
    }
    val model = component.toBeModel(
      TrackOptions(session,
                   conversionContext = BeConversionContext.LUX)
      , lifetime
    )

    // Runs after the model exists, and the lifetime later switches painting back on.
    suppressPainting(component, lifetime)

    val hostComponent = component.getHostComponent()

    return LuxBackendLocalBinder.BindingInfo(
      model = LxLocalBeControl(model),
      hostComponent = hostComponent
    )
  }

  private fun suppressPainting(component: JComponent, lifetime: Lifetime) {
    // LanguageConsoleImpl is matched before ConsoleViewImpl, so both of its editors are
    // suppressed. The casts throw if an editor is not an EditorImpl.
    when (component) {
      is EditorComponentImpl -> {
        suppressEditorPainting(component.editor, lifetime)
        return
      }
      is LanguageConsoleImpl -> {
        suppressEditorPainting(component.editor as EditorImpl, lifetime)
        suppressEditorPainting(component.consoleEditor as EditorImpl, lifetime)
        return
      }
      is ConsoleViewImpl -> {
        suppressEditorPainting(component.editor as EditorImpl, lifetime)
        return
      }
      // browser panels have no editor painting to suppress
      is JBCefBrowser.MyPanel -> { }
      else -> {
        // An unknown component kind is only warned about; bind still returns its model.
        logger.warn(decodeString(1691569686, -1691567310, -1691565012) + component)
      }
    }
  }

  private fun suppressEditorPainting(editor: EditorImpl, lifetime: Lifetime) {
    // bracketIfAlive runs the first action only while the lifetime is alive and runs the second
    // when the lifetime terminates.
    lifetime.bracketIfAlive({ editor.suppressPainting(true) }, { editor.suppressPainting(false) })
  }

  private fun JComponent.getHostComponent(): JComponent {
    // An editor is attached through its scroll pane; every other component is its own host.
    if (this is EditorComponentImpl) {
      // we want to be bound to EditorImpl.getScrollPane component.
      return this.editor.scrollPane
    }
    return this
  }

  /**
   * Recurses through owners until a modal dialog is found or a window has no owner. For example, a
   * non-modal frame owned by a modal dialog yields true at the dialog.
   */
  private fun isWindowOrItsAncestorModal(window: Window): Boolean {
    if (window is Dialog && window.isModal) {
      return true
    }
    val parent = window.owner
    return parent != null && isWindowOrItsAncestorModal(parent)
  }

  companion object {
    // Strings are kept encoded and decoded on first use.
    private val encodedStrings: Array<String?> = buildEncodedStrings()
    /**
     * Cache with one slot per entry of encodedStrings, each filled by its first decodeString call.
     */
    private val decodedStrings = arrayOfNulls<String>(15)

    private val logger = Logger.getInstance(LuxBackendLocalBeControlBinder::class.java)

    /**
     * Has 256 entries, indexed by the low byte of a string's first character, and the value chosen
     * is subtracted from both decoding keys.
     */
    private val KEY_SHIFTS = intArrayOf(
      85, 213, 124, 41, 251, 56, 249, 31, 110, 162,
      231, 7, 35, 244, 209, 223, 164, 157, 28, 95,
      229, 70, 109, 177, 10, 77, 90, 200, 178, 105,
      171, 151, 78, 76, 174, 37, 80, 195, 230, 106,
      254, 133, 53, 234, 173, 18, 1, 189, 65, 9,
      68, 203, 60, 201, 219, 54, 190, 117, 196, 120,
      180, 114, 187, 233, 198, 74, 154, 122, 252, 192,
      142, 182, 131, 0, 149, 126, 129, 141, 166, 16,
      71, 220, 73, 34, 82, 113, 24, 221, 4, 64,
      243, 246, 159, 130, 215, 33, 40, 42, 112, 3,
      167, 75, 21, 169, 50, 94, 152, 217, 210, 81,
      30, 183, 45, 242, 36, 17, 89, 27, 43, 140,
      197, 138, 49, 99, 160, 255, 241, 216, 52, 29,
      5, 14, 15, 137, 139, 194, 111, 237, 12, 147,
      100, 227, 245, 32, 69, 107, 123, 218, 48, 226,
      165, 188, 236, 20, 62, 39, 146, 253, 57, 2,
      156, 102, 59, 116, 46, 38, 134, 61, 96, 228,
      211, 86, 97, 143, 13, 181, 163, 108, 155, 88,
      104, 235, 158, 55, 199, 25, 91, 19, 6, 214,
      127, 118, 247, 193, 115, 22, 93, 92, 212, 250,
      168, 63, 222, 153, 23, 8, 67, 136, 176, 175,
      11, 248, 239, 121, 225, 184, 144, 179, 232, 172,
      238, 125, 135, 83, 204, 79, 240, 224, 185, 51,
      170, 119, 98, 205, 206, 87, 202, 148, 72, 128,
      145, 84, 191, 207, 186, 208, 44, 150, 101, 132,
      58, 66, 47, 161, 103, 26
    )

    /**
     * Two passes fill the table, and the second starts at the index the first returned.
     */
    private fun buildEncodedStrings(): Array<String?> {
      val result = arrayOfNulls<String>(15)
      val count = decodeSegments("", 14, 32, result, 0)
      decodeSegments("", 2, 24, result, count)
      return result
    }

    // Each segment after the first is prefixed by a char holding its length.
    private fun decodeSegments(data: String, firstLength: Int, xorBase: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      var pos = 0
      while (true) {
        val chars = data.substring(pos, pos + length).toCharArray()
        for (j in chars.indices) {
          val key = when (j % 7) {
            0 -> 10
            1 -> 73
            2 -> 68
            3 -> 87
            4 -> 55
            5 -> 37
            else -> 72
          }
          chars[j] = (chars[j].code xor (xorBase xor key)).toChar()
        }
        target[count++] = String(chars).intern()
        pos += length
        if (pos >= data.length) {
          return count
        }
        length = data[pos].code
        pos++
      }
    }

    private fun decodeString(index: Int, key: Int, seed: Int): String {
      // Mixes the three ints with a constant; the low 16 bits pick the slot in both arrays.
      val slot = (index xor seed xor 0xffff8a31.toInt()) and 0xffff
      if (decodedStrings[slot] == null) {
        val chars = encodedStrings[slot]!!.toCharArray()
        val shift = KEY_SHIFTS[chars[0].code and 0xff]
        val mixed = key xor seed
        // The even-position key comes from the low byte of key XOR seed and the odd-position key
        // from its second byte. Each is reduced by the shift and wrapped into 0..255, so a byte of
        // 10 with a shift of 20 gives -10 + 256 = 246.
        var evenKey = (mixed and 0xff) - shift
        if (evenKey < 0) {
          evenKey += 256
        }
        var oddKey = ((mixed and 0xffff) ushr 8) - shift
        if (oddKey < 0) {
          oddKey += 256
        }
        for (j in chars.indices) {
          if (j % 2 == 0) {
            chars[j] = (chars[j].code xor evenKey).toChar()
            // Rotates the key right by three bits within a byte and mixes in the character just
            // produced, so each character depends on the earlier ones of the same parity.
            evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
          }
          else {
            chars[j] = (chars[j].code xor oddKey).toChar()
            oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
          }
        }
        // Cached, so later calls for this slot skip decoding.
        decodedStrings[slot] = String(chars).intern()
      }
      return decodedStrings[slot]!!
    }
  }
}
