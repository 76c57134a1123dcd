/*
 * Shows a project view pane whose tree content comes from a binding model. ThinClientTreeModel
 * wraps the binding, an AsyncTreeModel wraps that model, and createComponent builds the JTree over
 * it once. The tree is published through treeProperty after it is configured and cleared on
 * dispose, so observers must handle null. Selection tries the node id through a tree visitor and
 * falls back to selectIn on the file, while refreshes run through the model's runOrInvokeLater and
 * push the visited paths back into the model. A companion table of encoded strings is decoded on
 * demand and cached; it supplies the tree name, the popup place and a registry key.
 */
package com.jetbrains.thinclient.projectView

import com.intellij.icons.AllIcons
import com.intellij.ide.dnd.DnDManager
import com.intellij.ide.projectView.impl.AbstractProjectViewPane
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.openapi.actionSystem.ActionUpdateThread
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.CommonShortcuts
import com.intellij.openapi.actionSystem.DataSink
import com.intellij.openapi.actionSystem.PlatformCoreDataKeys
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.project.DumbAwareAction
import com.intellij.openapi.util.ActionCallback
import com.intellij.openapi.util.registry.Registry
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.ui.PopupHandler
import com.intellij.ui.ScrollPaneFactory
import com.intellij.ui.TreeUIHelper
import com.intellij.ui.tree.AsyncTreeModel
import com.intellij.ui.tree.RestoreSelectionListener
import com.intellij.ui.tree.TreeVisitor
import com.intellij.util.application
import com.intellij.util.ui.tree.TreeUtil
import com.jetbrains.rd.ui.icons.fromModel
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDSource
import com.jetbrains.thinclient.projectView.dnd.ThinClientDnDTarget
import com.jetbrains.thinclient.projectView.nodes.ThinClientProjectViewNode
import org.jetbrains.concurrency.Promise
import org.jetbrains.concurrency.Promises
import javax.swing.Icon
import javax.swing.JComponent
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.ToolTipManager
import javax.swing.tree.TreePath

/**
 * Implements ProjectViewPaneWithAsyncSelect, so callers can get an ActionCallback from selectCB
 * instead of a fire-and-forget select.
 */
class ThinClientProjectViewPane(val binding: ThinClientProjectViewPaneBinding) : AbstractProjectViewPane(binding.project), AbstractProjectViewPane.ProjectViewPaneWithAsyncSelect {

  companion object {
    /**
     * Filled once in the companion init with 23 encoded entries, indexed the same way as the cache
     * below.
     */
    private val encryptedStrings: Array<String?>
    /**
     * Cache of decoded values, null at an index until decryptString first decodes that entry.
     */
    private val decryptedStrings: Array<String?>

    init {
      // The size must cover the entries of both sources combined.
      val strings = arrayOfNulls<String>(23)
      // Two packed sources, each with its own key and length of the first chunk
      val count = unpackStrings("", 7, 84, strings, 0)
      // Starts writing at the slot returned by the first call, so the two sources never overwrite
      // each other.
      unpackStrings("", 4, 72, strings, count)
      encryptedStrings = strings
      decryptedStrings = arrayOfNulls(23)
    }

    // Every chunk in the source is followed by a char holding the length of the next chunk
    private fun unpackStrings(source: String, firstLength: Int, key: Int, target: Array<String?>, start: Int): Int {
      var count = start
      var length = firstLength
      // Starts at -1 because each pass increments first, which also steps past the length char
      // after a chunk. With firstLength 7, the first chunk is chars 0..6, index then lands on 7,
      // the length char, and the next pass reads from 8.
      var index = -1
      while (true) {
        index++
        val chars = source.substring(index, index + length).toCharArray()
        for (i in chars.indices) {
          // The mask repeats every seven positions, so i = 8 uses chunkMask(1), and it is further
          // mixed with the per-source key.
          chars[i] = (chars[i].code xor (key xor chunkMask(i % 7))).toChar()
        }
        // Interned so equal decoded strings share one instance.
        target[count++] = String(chars).intern()
        index += length
        // Returns the next free slot, which the second source uses as its start.
        if (index >= source.length) return count
        // The code of the separator char is the length of the following chunk.
        length = source[index].code
      }
    }

    /**
     * Callers pass only i % 7, so the else branch is reached only for position 6.
     */
    private fun chunkMask(position: Int): Int = when (position) {
      0 -> 122
      1 -> 123
      2 -> 101
      3 -> 42
      4 -> 38
      5 -> 66
      else -> 35
    }

    /**
     * The table index is the low 16 bits of indexPart xor shared xor a constant. It must land
     * below 23 on a filled entry, or the lookup or the !! throws. Each entry is decoded once, and
     * every later call returns the cached string.
     */
    private fun decryptString(indexPart: Int, keyPart: Int, shared: Int): String {
      val index = (indexPart xor shared xor 0xffffac78.toInt()) and 0xffff
      if (decryptedStrings[index] == null) {
        val chars = encryptedStrings[index]!!.toCharArray()
        // The seed comes from the low byte of the first encoded char, mapped through the
        // substitution table.
        val seed = substitution(chars[0].code and 0xff)
        val keys = keyPart xor shared
        // Wrapped into 0..255, so a low byte of 10 with seed 30 gives -20 + 256 = 236.
        var evenKey = (keys and 0xff) - seed
        if (evenKey < 0) {
          evenKey += 256
        }
        // The odd key uses the second byte of keys, wrapped the same way.
        var oddKey = ((keys and 0xffff) ushr 8) - seed
        if (oddKey < 0) {
          oddKey += 256
        }
        // Even and odd positions use separate keys. After each char, its key is rotated right by 3
        // within 8 bits and xored with the just-decoded char, so every output depends on all
        // earlier chars of the same parity.
        for (i in chars.indices) {
          if (i % 2 == 0) {
            chars[i] = (chars[i].code xor evenKey).toChar()
            evenKey = ((evenKey ushr 3 or (evenKey shl 5)) xor chars[i].code) and 0xff
          }
          else {
            chars[i] = (chars[i].code xor oddKey).toChar()
            oddKey = ((oddKey ushr 3 or (oddKey shl 5)) xor chars[i].code) and 0xff
          }
        }
        decryptedStrings[index] = String(chars).intern()
      }
      return decryptedStrings[index]!!
    }

    /**
     * A fixed byte-to-byte table. The caller masks its input with 0xff, so only 255 reaches the
     * else branch.
     */
    private fun substitution(value: Int): Int = when (value) {
      0 -> 212; 1 -> 23; 2 -> 119; 3 -> 219; 4 -> 224; 5 -> 65; 6 -> 66; 7 -> 234
      8 -> 235; 9 -> 132; 10 -> 67; 11 -> 208; 12 -> 107; 13 -> 133; 14 -> 93; 15 -> 163
      16 -> 193; 17 -> 232; 18 -> 97; 19 -> 2; 20 -> 188; 21 -> 183; 22 -> 184; 23 -> 162
      24 -> 182; 25 -> 128; 26 -> 181; 27 -> 239; 28 -> 78; 29 -> 145; 30 -> 226; 31 -> 32
      32 -> 54; 33 -> 5; 34 -> 233; 35 -> 143; 36 -> 197; 37 -> 205; 38 -> 217; 39 -> 204
      40 -> 62; 41 -> 241; 42 -> 29; 43 -> 201; 44 -> 101; 45 -> 13; 46 -> 74; 47 -> 30
      48 -> 51; 49 -> 1; 50 -> 245; 51 -> 177; 52 -> 152; 53 -> 87; 54 -> 242; 55 -> 255
      56 -> 218; 57 -> 141; 58 -> 102; 59 -> 142; 60 -> 38; 61 -> 228; 62 -> 44; 63 -> 248
      64 -> 94; 65 -> 47; 66 -> 7; 67 -> 86; 68 -> 123; 69 -> 250; 70 -> 238; 71 -> 207
      72 -> 22; 73 -> 135; 74 -> 52; 75 -> 110; 76 -> 104; 77 -> 80; 78 -> 91; 79 -> 79
      80 -> 203; 81 -> 164; 82 -> 215; 83 -> 138; 84 -> 222; 85 -> 42; 86 -> 176; 87 -> 189
      88 -> 112; 89 -> 33; 90 -> 124; 91 -> 92; 92 -> 161; 93 -> 20; 94 -> 167; 95 -> 117
      96 -> 166; 97 -> 165; 98 -> 14; 99 -> 252; 100 -> 12; 101 -> 157; 102 -> 237; 103 -> 194
      104 -> 158; 105 -> 225; 106 -> 148; 107 -> 57; 108 -> 109; 109 -> 213; 110 -> 129; 111 -> 16
      112 -> 249; 113 -> 130; 114 -> 170; 115 -> 173; 116 -> 134; 117 -> 96; 118 -> 155; 119 -> 100
      120 -> 41; 121 -> 81; 122 -> 50; 123 -> 19; 124 -> 199; 125 -> 17; 126 -> 103; 127 -> 68
      128 -> 202; 129 -> 231; 130 -> 221; 131 -> 84; 132 -> 247; 133 -> 83; 134 -> 69; 135 -> 198
      136 -> 120; 137 -> 126; 138 -> 85; 139 -> 211; 140 -> 146; 141 -> 21; 142 -> 214; 143 -> 187
      144 -> 77; 145 -> 34; 146 -> 172; 147 -> 253; 148 -> 254; 149 -> 35; 150 -> 174; 151 -> 191
      152 -> 149; 153 -> 95; 154 -> 206; 155 -> 73; 156 -> 125; 157 -> 180; 158 -> 216; 159 -> 106
      160 -> 90; 161 -> 118; 162 -> 200; 163 -> 159; 164 -> 153; 165 -> 137; 166 -> 39; 167 -> 178
      168 -> 160; 169 -> 4; 170 -> 116; 171 -> 246; 172 -> 154; 173 -> 156; 174 -> 63; 175 -> 64
      176 -> 72; 177 -> 111; 178 -> 43; 179 -> 59; 180 -> 60; 181 -> 171; 182 -> 37; 183 -> 58
      184 -> 9; 185 -> 236; 186 -> 115; 187 -> 28; 188 -> 53; 189 -> 127; 190 -> 227; 191 -> 220
      192 -> 185; 193 -> 240; 194 -> 169; 195 -> 70; 196 -> 15; 197 -> 179; 198 -> 113; 199 -> 45
      200 -> 99; 201 -> 36; 202 -> 82; 203 -> 89; 204 -> 229; 205 -> 18; 206 -> 76; 207 -> 55
      208 -> 88; 209 -> 75; 210 -> 71; 211 -> 121; 212 -> 0; 213 -> 27; 214 -> 209; 215 -> 25
      216 -> 144; 217 -> 10; 218 -> 186; 219 -> 6; 220 -> 230; 221 -> 49; 222 -> 151; 223 -> 251
      224 -> 24; 225 -> 31; 226 -> 244; 227 -> 195; 228 -> 105; 229 -> 136; 230 -> 98; 231 -> 131
      232 -> 108; 233 -> 243; 234 -> 210; 235 -> 48; 236 -> 11; 237 -> 147; 238 -> 150; 239 -> 190
      240 -> 3; 241 -> 114; 242 -> 46; 243 -> 56; 244 -> 192; 245 -> 139; 246 -> 175; 247 -> 122
      248 -> 223; 249 -> 168; 250 -> 40; 251 -> 196; 252 -> 8; 253 -> 26; 254 -> 140; else -> 61
    }
  }

  private val myTreeModel = ThinClientTreeModel(binding)
  /**
   * Passes this pane as the parent disposable, so the async model is disposed with the pane.
   */
  private val myAsyncTreeModel = AsyncTreeModel(myTreeModel, true, this)
  /**
   * Created on the first createComponent call and reused after that.
   */
  private var myPanel: JComponent? = null
  val model: ThinClientTreeModel = myTreeModel
  /**
   * A single instance serves both createSelectInTarget and the file fallback in selectCB.
   */
  val selectInTarget = ThinClientProjectViewSelectInTarget(this)
  /**
   * Holds null until createComponent runs and again after dispose.
   */
  val treeProperty: Property<JTree?> = Property(null)

  /**
   * Id, weight and title are all read from the binding model on each call.
   */
  override fun getId(): String = binding.model.id
  override fun getWeight(): Int = binding.model.weight
  override fun getTitle(): String = binding.model.name

  /**
   * Falls back to the standard project tool window icon when the model supplies none.
   */
  override fun getIcon(): Icon = binding.model.icon?.fromModel() ?: AllIcons.Toolwindows.ToolWindowProject

  /**
   * This and every supports* override below return false, so the pane offers none of those view
   * options.
   */
  override fun supportsManualOrder(): Boolean = false

  override fun supportsAbbreviatePackageNames(): Boolean = false

  override fun supportsCompactDirectories(): Boolean = false

  override fun supportsFlattenModules(): Boolean = false

  override fun supportsHideEmptyMiddlePackages(): Boolean = false

  override fun supportsShowExcludedFiles(): Boolean = false

  override fun supportsShowLibraryContents(): Boolean = false

  override fun supportsShowModules(): Boolean = false

  override fun supportsFoldersAlwaysOnTop(): Boolean = false

  override fun supportsSortByType(): Boolean = false

  override fun supportsSortByTime(): Boolean = false

  /**
   * Builds and configures the tree only on the first call. Later calls reuse it and only refresh
   * the existing panel's UI.
   */
  override fun createComponent(): JComponent {
    if (myTree == null) {
      myTree = ThinClientProjectViewTree(myProject, myAsyncTreeModel)
      // The component name is the pane id plus a decoded suffix.
      myTree.name = id + decryptString(-909756870 - -30570, 909756870 - 23932, 12829977018847L.toInt())
      // With the root hidden and handles shown, the root's children appear as top-level rows.
      myTree.isRootVisible = false
      myTree.showsRootHandles = true
      TreeUtil.installActions(myTree)
      ToolTipManager.sharedInstance().registerComponent(myTree)

      CreateComponentHandler(myTree).installOn(myTree)

      initTreeHandlers()
      enableDnD()

      TreeUIHelper.getInstance().installTreeSpeedSearch(myTree)

      // Observers of treeProperty receive the tree only after its handlers, DnD and speed search
      // are installed.
      treeProperty.set(myTree)

      myTree.addMouseListener(CreateComponentMouseListener())
      myTree.addTreeSelectionListener(RestoreSelectionListener())

      // The popup uses the binding model's action group, with a decoded string as the action
      // place.
      PopupHandler.installPopupMenu(tree, binding.model.popupActionGroup,
                                    decryptString(-909756870 - -30569, -909756870 - -26356, 12829977018847L.toInt()))
    }

    if (myPanel == null) {
      myPanel = ScrollPaneFactory.createScrollPane(myTree)
    }
    else {
      // Re-applies the current look and feel to a panel that already exists.
      SwingUtilities.updateComponentTreeUI(myPanel)
    }
    return myPanel!!
  }

  override fun dispose() {
    // Cleared before super.dispose so observers drop the tree before the base pane tears it down.
    treeProperty.set(null)
    super.dispose()
  }

  private fun initTreeHandlers() {
    // Escape is enabled only while the cut marker holds entries. Pressing it clears the marker and
    // re-invalidates the model from the root.
    object : DumbAwareAction() {
      override fun getActionUpdateThread(): ActionUpdateThread {
        return ActionUpdateThread.EDT
      }
      override fun actionPerformed(e: AnActionEvent) {
        ThinClientCopyPasteProvider.cutMarker.clear()
        updateFromRoot()
      }

      override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = ThinClientCopyPasteProvider.cutMarker.any()
      }
    }.registerCustomShortcutSet(CommonShortcuts.ESCAPE, tree)

    // Enter is routed to EnterHandler on the same tree.
    EnterHandler().registerCustomShortcutSet(CommonShortcuts.ENTER, tree)
  }

  override fun uiDataSnapshot(sink: DataSink) {
    super.uiDataSnapshot(sink)
    // Delete, copy, cut and paste are all served by the single ThinClientCopyPasteProvider object.
    sink[PlatformDataKeys.DELETE_ELEMENT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.COPY_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.CUT_PROVIDER] = ThinClientCopyPasteProvider
    sink[PlatformDataKeys.PASTE_PROVIDER] = ThinClientCopyPasteProvider

    val selection = selectedNodes
    val virtualFiles = selectedVirtualFiles
    // singleOrNull gives an item only when exactly one node is selected, and null for none or
    // several.
    sink[PlatformCoreDataKeys.SELECTED_ITEM] = selection.singleOrNull()
    sink[PlatformCoreDataKeys.SELECTED_ITEMS] = selection
    sink[CommonDataKeys.VIRTUAL_FILE] = virtualFiles.singleOrNull()
    // The array becomes null rather than empty when no selected node has a virtual file.
    sink[CommonDataKeys.VIRTUAL_FILE_ARRAY] = virtualFiles.ifEmpty { null }
  }

  override fun enableDnD() {
    // DnD needs a non-headless application, the model's dndEnabled flag and a registry key, whose
    // name is decoded at run time.
    if (application.isHeadlessEnvironment) return
    if (!binding.model.dndEnabled) return
    if (!Registry.`is`(decryptString(-1391439120 + -(-29316).toChar().code,
                                     -1391439120 + -(-28254).toChar().code, 95890831337730L.toInt()))) return

    val target = ThinClientDnDTarget(this)
    val source = ThinClientDnDSource(this)
    val dndManager = DnDManager.getInstance()
    // The same tree is registered as both drag source and drop target.
    dndManager.registerSource(source, myTree)
    dndManager.registerTarget(target, myTree)
  }

  override fun createSelectInTarget(): ThinClientProjectViewSelectInTarget = selectInTarget

  /**
   * The restoreExpandedPaths flag is ignored: the no-argument version always saves and restores
   * expansion.
   */
  override fun updateFromRoot(restoreExpandedPaths: Boolean): ActionCallback {
    return updateFromRoot()
  }

  fun updateFromRoot(): ActionCallback {
    // Rejected when called before createComponent has built the tree.
    if (myTree == null) return ActionCallback.REJECTED

    // Paths are saved before the model is invalidated and restored after it, so the user's
    // expansion carries across the reload. DONE is returned once these steps are issued.
    saveExpandedPaths()
    myTreeModel.invalidate()
    restoreExpandedPaths()
    return ActionCallback.DONE
  }

  fun updatePresentationsFromRoot() {
    if (myTree == null) return
    // Visits only the already loaded paths, since loading is disabled, then refreshes them all in
    // one call without structural changes.
    myTreeModel.runOrInvokeLater {
      val paths = mutableListOf<TreePath>()
      myAsyncTreeModel.accept(TreeVisitor { path ->
        paths.add(path)
        TreeVisitor.Action.CONTINUE
      }, false).onSuccess {
        myTreeModel.refresh(paths, false)
      }
    }
  }

  /**
   * Refreshes just the single path the visitor finds, and does nothing if it finds none. The
   * structure flag is passed straight to the model.
   */
  fun refresh(visitor: TreeVisitor, allowLoading: Boolean, structure: Boolean) {
    myTreeModel.runOrInvokeLater {
      myAsyncTreeModel.accept(visitor, allowLoading).onSuccess {
        if (it != null) {
          myTreeModel.refresh(listOf(it), structure)
        }
      }
    }
  }

  override fun select(element: Any?, file: VirtualFile?, requestFocus: Boolean) {
    // Discards the callback, so callers of this overload cannot tell whether selection succeeded.
    selectCB(element, file, requestFocus)
  }

  override fun selectCB(element: Any?, file: VirtualFile?, requestFocus: Boolean): ActionCallback {
    val callback = ActionCallback()

    val node = element as? ThinClientProjectViewNode
    // A missing node or id yields a cancelled, and so rejected, promise. That sends control to
    // onError, so the file fallback still runs.
    val select = if (node == null || node.id == null) Promises.cancelledPromise<TreePath>() else select(node.id.toInt(), requestFocus)
    select
      .onSuccess { 
        callback.setDone() 
      }
      .onError {
        // Without a file the callback is rejected. With one, the result follows
        // selectInTarget.selectIn.
        if (file == null) {
          callback.setRejected()
        } else {
          selectInTarget.selectIn(myProject, file, requestFocus)
            .onSuccess { callback.setDone() }
            .onError { callback.setRejected() }
        }
      }
    return callback
  }

  fun select(id: Int, requestFocus: Boolean): Promise<TreePath> {
    return select(ThinClientTreeVisitor(binding.model, id), requestFocus)
  }

  fun select(visitor: TreeVisitor, requestFocus: Boolean): Promise<TreePath> {
    // promiseMakeVisible expands toward the visitor's match. A null result means no match: nothing
    // is selected, but the promise still succeeds.
    return TreeUtil.promiseMakeVisible(tree, visitor).onSuccess {
      if (it == null) return@onSuccess

      TreeUtil.selectPath(tree, it)

      // Focus moves to the tree only when the caller asked for it.
      if (!requestFocus) return@onSuccess
      tree.requestFocus()
    }
  }

  /**
   * Recomputed on every access from the tree's current selection of AbstractTreeNode instances.
   */
  private val selectedNodes get() = super.getSelectedNodes(AbstractTreeNode::class.java).toTypedArray()
  /**
   * Drops nodes that are not ThinClientProjectViewNode or that have no virtual file.
   */
  private val selectedVirtualFiles get() = selectedNodes.mapNotNull { (it as? ThinClientProjectViewNode)?.virtualFile }.toTypedArray()
}
