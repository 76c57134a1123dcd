/*
 * Builds the remote popup model for the Alt+Enter intentions menu from a CachedIntentions
 * snapshot, then answers the client's execute, preview and submenu-expand requests against that
 * model. createModel turns each supported intention into an RdPopupMenuModelItem with a numeric id
 * and records the id in two per-instance maps. Later requests carry only that id, so executeItem
 * and previewItem look the action up in those maps. Submenus are built lazily when the client
 * expands an item, and they reuse the same maps and execute handler. Log text comes from a
 * companion string table that is decoded and cached on first use.
 */
package com.jetbrains.rdserver.ui.intentions

import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.intention.CustomizableIntentionAction
import com.intellij.codeInsight.intention.IntentionAction
import com.intellij.codeInsight.intention.IntentionActionDelegate
import com.intellij.codeInsight.intention.PriorityAction
import com.intellij.codeInsight.intention.impl.CachedIntentions
import com.intellij.codeInsight.intention.impl.IntentionActionWithTextCaching
import com.intellij.codeInsight.intention.impl.ShowIntentionActionsHandler
import com.intellij.codeInsight.intention.impl.preview.IntentionPreviewComputable
import com.intellij.codeInspection.actions.RunInspectionIntention
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.application.ReadConstraint
import com.intellij.openapi.application.constrainedReadAction
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.diagnostic.trace
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.progress.Cancellation
import com.intellij.openapi.project.DumbService
import com.intellij.openapi.rd.util.setSuspendPreserveClientId
import com.intellij.openapi.util.Iconable
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.ide.model.popups.RdCustomizableIntentionActionProperties
import com.jetbrains.ide.model.popups.RdDefaultPopupWindowContext
import com.jetbrains.ide.model.popups.RdIntentionPreviewInfo
import com.jetbrains.ide.model.popups.RdPopupMenuItemKind
import com.jetbrains.ide.model.popups.RdPopupMenuItemPriority
import com.jetbrains.ide.model.popups.RdPopupMenuModel
import com.jetbrains.ide.model.popups.RdPopupMenuModelItem
import com.jetbrains.ide.model.popups.RdPopupMenuModelItems
import com.jetbrains.ide.model.popups.RdPopupSubmenuModel
import com.jetbrains.rd.ui.icons.toModel
import com.jetbrains.rd.ui.util.stringPresentation
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.isNotAlive
import com.jetbrains.rd.util.reactive.viewNotNull
import com.jetbrains.rdserver.toRichAttributedText
import com.jetbrains.rdserver.ui.feelLuckUi.BackendFeelLuckyUiHelper

import java.util.concurrent.atomic.AtomicInteger
import javax.swing.Icon

/**
 * One instance serves one editor in one client project session. Nothing in this class removes map
 * entries, so each conversion adds ids for the instance's lifetime.
 */
@Suppress("DuplicatedCode")
class AltEnterMenu(private val session: ClientProjectSession, private val editor: Editor) {
  /**
   * Holds only top-level items, because only they carry optionActions and fixOffset. Nested
   * children are recorded only in actionsById.
   */
  private val itemsById = LinkedHashMap<Int, IntentionActionWithTextCaching>()
  /**
   * Every id sent to the client maps here, including nested children and submenu entries, so
   * execute and preview can resolve any of them.
   */
  private val actionsById = LinkedHashMap<Int, IntentionAction>()
  
  /**
   * The model is fully filled and marked prepared before it is returned. The execute and preview
   * handlers stay registered on the model itself, while the expand handler is bound to the given
   * lifetime.
   */
  fun createModel(lifetime: Lifetime, cachedIntentions: CachedIntentions): RdPopupMenuModel {
    val model = RdPopupMenuModel(emptyList(), RdDefaultPopupWindowContext(), null, true, true)
    val rdItems = convertItems(cachedIntentions, session)
    model.items.set(RdPopupMenuModelItems(rdItems, 0, 0))
    model.executeItem.setSuspendPreserveClientId { lt, itemId -> executeItem(lt, itemId) }
    model.previewItem.setSuspendPreserveClientId { lt, itemId -> previewItem(lt, itemId) }
    // Each non-null expand request gets a new submenu built from the top-level item's
    // optionActions. An id not in itemsById, for example a nested child, is only logged, and
    // r.submenu is left unset.
    model.expandSubmenu.viewNotNull(lifetime) { lt, r ->
      val it = itemsById[r.expandedItem]
      if (it == null) {
        LOG.debug(decodeString(1896976110 + 52005, -1896976110 - 29928, 62759959163998L.toInt()) + r.expandedItem)
        return@viewNotNull
      }

      LOG.debug(decodeString(1896976110 + 51999, 1896976110 + 46050, 62759959163998L.toInt()) + r.expandedItem)
      // Only executeItem is wired on the submenu, so preview requests are not served for submenu
      // entries.
      val submenu = RdPopupSubmenuModel(null, true, true)
      val children = RdPopupMenuModelItems(convertItems(it.optionActions, session), 0, 0)
      submenu.items.set(children)
      submenu.executeItem.setSuspendPreserveClientId { itemLifetime, itemId -> executeItem(itemLifetime, itemId) }
      // The submenu is marked prepared only after its items and execute handler are in place, and
      // before it is handed to the request.
      submenu.isPrepared.set(true)

      r.submenu.set(submenu)
    }
  
    model.isPrepared.set(true)
    return model
  }
  
  /**
   * Returns true for an unknown id or when the lifetime, project or editor is gone. Returns false
   * when dumb mode forbids the action or the editor has no PSI file. Otherwise it returns the
   * result of the UI-marker wrapper around the invocation.
   */
  private suspend fun executeItem(lifetime: Lifetime, id:Int): Boolean {
    val action = actionsById[id] ?: return true
    // Hints are hidden as soon as the id resolves, even if a later check cancels the run.
    HintManager.getInstance().hideAllHints()
    if (lifetime.isNotAlive) return true
    if (session.project.isDisposed) return true
    if (editor.isDisposed) return true
    if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) return false
    // Resolves the PSI file under a read action that waits for committed documents, so the file
    // matches the editor text.
    val file = constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      PsiUtilBase.getPsiFileInEditor(editor, session.project)
    } ?: return false
    val feelLuckUi = BackendFeelLuckyUiHelper.getInstance(session.appSession)
    return feelLuckUi.executeWithUiInteractionMarker(IntentionActionFeelLuckyUiMarker.createToken(action)) {
      // Once the intention starts it runs in a non-cancellable section, so coroutine cancellation
      // cannot stop it partway through.
      Cancellation.withNonCancelableSection().use {
         ShowIntentionActionsHandler.chooseActionAndInvoke(file, editor, action, action.text)
      }
    }
  }
  
  /**
   * Makes the same checks as executeItem, but every early exit returns null instead of a boolean.
   */
  private suspend fun previewItem(lifetime: Lifetime, id:Int): RdIntentionPreviewInfo? {
    val action = actionsById[id] ?: return null
    HintManager.getInstance().hideAllHints()
    if (lifetime.isNotAlive) return null
    if (session.project.isDisposed) return null
    if (editor.isDisposed) return null
    if (!DumbService.getInstance(session.project).isUsableInCurrentContext(action)) return null
    return constrainedReadAction(ReadConstraint.withDocumentsCommitted(session.project)) {
      val file = PsiUtilBase.getPsiFileInEditor(editor, session.project)  ?: return@constrainedReadAction null
      val it = itemsById[id]
      // Nested children are not in itemsById, so for them the preview is computed with offset -1.
      val fixOffset = it?.fixOffset ?: -1
      val info = IntentionPreviewComputable(session.project, action, file, editor, fixOffset).call()
      // When the preview info has no remote form, the info's class and value are trace-logged and
      // null is returned to the client.
      val bICanAlsoUseRd = info.toRd()
      if (bICanAlsoUseRd == null) {
        LOG.trace {
          decodeString(-1591714080 - 59381, 1591714080 + 63184, 48406984612007L.toInt()) +
          info::class.java.simpleName +
          decodeString(-1591714080 - 59384, -1591845150 + 43937, 48406984612007L.toInt()) +
          info
        }
      }
      
      bICanAlsoUseRd
    }
  }

  /**
   * Top-level items keep the order of allActions. Each item takes its icon and kind from the
   * snapshot.
   */
  private fun convertItems(cachedIntentions: CachedIntentions, session: ClientProjectSession): List<RdPopupMenuModelItem> {
    return cachedIntentions.allActions.filter { isSupported(it.action, session) }.map { convertItem(it, cachedIntentions.getIcon(it), getKind(cachedIntentions, it), session) }
  }
  
  companion object {
    private val LOG = logger<AltEnterMenu>()
    /**
     * Shared by all instances, so ids are unique within the process. Every conversion draws new
     * ids, so expanding the same item twice yields different ids.
     */
    private val idCounter = AtomicInteger()

    fun isEnabled(): Boolean = true

    fun isDisabled(): Boolean = false

    private val encodedStrings: Array<String?>
    private val decodedStrings: Array<String?>

    // Unpacks the encoded string table: two blocks of length-prefixed chunks, each chunk xor-masked with its block's key.
    init {
      val strings = arrayOfNulls<String>(19)
      var count = 0
      var data = ""
      var dataLength = data.length
      var chunkLength = 7
      var pos = -1
      var key = 96
      var firstBlock = true
      while (true) {
        pos++
        strings[count++] = decodeChunk(data.substring(pos, pos + chunkLength), key)
        pos += chunkLength
        if (pos < dataLength) {
          chunkLength = data[pos].code
          continue
        }
        if (!firstBlock) break
        data = ""
        dataLength = data.length
        chunkLength = 31
        pos = -1
        key = 15
        firstBlock = false
      }
      encodedStrings = strings
      decodedStrings = arrayOfNulls(19)
    }

    /**
     * XORs each character with the key combined with a mask that cycles through seven values by
     * position. The do-while always processes the first character.
     */
    private fun decodeChunk(chunk: String, key: Int): String {
      val chars = chunk.toCharArray()
      var j = 0
      do {
        val mask = when (j % 7) {
          0 -> 104
          1 -> 95
          2 -> 24
          3 -> 115
          4 -> 83
          5 -> 60
          else -> 95
        }
        chars[j] = (chars[j].code xor (key xor mask)).toChar()
        j++
      } while (j < chars.size)
      return String(chars).intern()
    }

    // Decodes an entry of the string table on first use and caches the result.
    private fun decodeString(index: Int, seed: Int, key: Int): String {
      // Index and key are folded together with a constant into a 16-bit slot, which must fall
      // inside the 19-entry table.
      val slot = (index xor key xor 0x2e5d) and 0xffff
      decodedStrings[slot]?.let { return it }
      val chars = encodedStrings[slot]!!.toCharArray()
      // The low byte of the first encoded character selects the base subtracted from both running
      // keys.
      val base = when (chars[0].code and 0xff) {
        0 -> 158; 1 -> 111; 2 -> 244; 3 -> 148; 4 -> 131; 5 -> 136; 6 -> 166; 7 -> 56
        8 -> 124; 9 -> 199; 10 -> 246; 11 -> 40; 12 -> 32; 13 -> 146; 14 -> 162; 15 -> 248
        16 -> 161; 17 -> 214; 18 -> 41; 19 -> 42; 20 -> 114; 21 -> 10; 22 -> 63; 23 -> 18
        24 -> 160; 25 -> 222; 26 -> 91; 27 -> 139; 28 -> 151; 29 -> 142; 30 -> 51; 31 -> 93
        32 -> 247; 33 -> 47; 34 -> 76; 35 -> 36; 36 -> 237; 37 -> 153; 38 -> 127; 39 -> 216
        40 -> 39; 41 -> 27; 42 -> 157; 43 -> 154; 44 -> 73; 45 -> 44; 46 -> 208; 47 -> 251
        48 -> 37; 49 -> 218; 50 -> 22; 51 -> 61; 52 -> 206; 53 -> 253; 54 -> 196; 55 -> 59
        56 -> 219; 57 -> 5; 58 -> 53; 59 -> 204; 60 -> 175; 61 -> 163; 62 -> 35; 63 -> 100
        64 -> 112; 65 -> 70; 66 -> 182; 67 -> 241; 68 -> 83; 69 -> 220; 70 -> 198; 71 -> 45
        72 -> 181; 73 -> 38; 74 -> 28; 75 -> 123; 76 -> 176; 77 -> 232; 78 -> 231; 79 -> 87
        80 -> 211; 81 -> 71; 82 -> 133; 83 -> 189; 84 -> 14; 85 -> 145; 86 -> 64; 87 -> 99
        88 -> 168; 89 -> 130; 90 -> 68; 91 -> 210; 92 -> 197; 93 -> 188; 94 -> 88; 95 -> 129
        96 -> 185; 97 -> 179; 98 -> 174; 99 -> 150; 100 -> 116; 101 -> 89; 102 -> 33; 103 -> 49
        104 -> 46; 105 -> 201; 106 -> 6; 107 -> 108; 108 -> 140; 109 -> 90; 110 -> 200; 111 -> 8
        112 -> 52; 113 -> 113; 114 -> 240; 115 -> 109; 116 -> 79; 117 -> 1; 118 -> 24; 119 -> 13
        120 -> 203; 121 -> 122; 122 -> 178; 123 -> 217; 124 -> 15; 125 -> 117; 126 -> 120; 127 -> 4
        128 -> 236; 129 -> 55; 130 -> 103; 131 -> 167; 132 -> 186; 133 -> 43; 134 -> 60; 135 -> 227
        136 -> 107; 137 -> 223; 138 -> 242; 139 -> 155; 140 -> 138; 141 -> 11; 142 -> 243; 143 -> 2
        144 -> 105; 145 -> 180; 146 -> 169; 147 -> 81; 148 -> 205; 149 -> 172; 150 -> 77; 151 -> 104
        152 -> 194; 153 -> 137; 154 -> 250; 155 -> 212; 156 -> 135; 157 -> 65; 158 -> 26; 159 -> 102
        160 -> 141; 161 -> 171; 162 -> 233; 163 -> 110; 164 -> 134; 165 -> 132; 166 -> 97; 167 -> 80
        168 -> 170; 169 -> 235; 170 -> 234; 171 -> 12; 172 -> 226; 173 -> 58; 174 -> 225; 175 -> 54
        176 -> 173; 177 -> 187; 178 -> 245; 179 -> 98; 180 -> 125; 181 -> 23; 182 -> 177; 183 -> 228
        184 -> 121; 185 -> 213; 186 -> 34; 187 -> 230; 188 -> 165; 189 -> 0; 190 -> 94; 191 -> 48
        192 -> 74; 193 -> 118; 194 -> 106; 195 -> 29; 196 -> 207; 197 -> 86; 198 -> 85; 199 -> 92
        200 -> 16; 201 -> 69; 202 -> 20; 203 -> 159; 204 -> 62; 205 -> 239; 206 -> 95; 207 -> 255
        208 -> 25; 209 -> 67; 210 -> 193; 211 -> 221; 212 -> 183; 213 -> 249; 214 -> 7; 215 -> 66
        216 -> 149; 217 -> 84; 218 -> 17; 219 -> 238; 220 -> 190; 221 -> 156; 222 -> 209; 223 -> 184
        224 -> 126; 225 -> 128; 226 -> 9; 227 -> 147; 228 -> 152; 229 -> 229; 230 -> 3; 231 -> 96
        232 -> 215; 233 -> 31; 234 -> 19; 235 -> 224; 236 -> 144; 237 -> 164; 238 -> 101; 239 -> 192
        240 -> 78; 241 -> 252; 242 -> 57; 243 -> 202; 244 -> 143; 245 -> 30; 246 -> 119; 247 -> 82
        248 -> 72; 249 -> 75; 250 -> 21; 251 -> 254; 252 -> 195; 253 -> 115; 254 -> 191
        else -> 50
      }
      // Each running key is a byte of seed xor key minus base, wrapped into 0..255. For example, a
      // low byte of 5 with base 16 gives -11, then 245.
      val mixed = seed xor key
      var evenKey = (mixed and 0xff) - base
      if (evenKey < 0) evenKey += 256
      var oddKey = ((mixed and 0xffff) ushr 8) - base
      if (oddKey < 0) oddKey += 256
      for (j in chars.indices) {
        if (j % 2 == 0) {
          chars[j] = (chars[j].code xor evenKey).toChar()
          // After each character the key is rotated right by 3 within 8 bits and XORed with the
          // decoded character. For example, key 1 rotates to 32. Each character therefore depends
          // on all earlier characters of the same parity.
          evenKey = (((evenKey ushr 3) or (evenKey shl 5)) xor chars[j].code) and 0xff
        } else {
          chars[j] = (chars[j].code xor oddKey).toChar()
          oddKey = (((oddKey ushr 3) or (oddKey shl 5)) xor chars[j].code) and 0xff
        }
      }
      val decoded = String(chars).intern()
      decodedStrings[slot] = decoded
      return decoded
    }
  }
  
  /**
   * The first matching list wins, checked in the order error fixes, inspection fixes, intentions,
   * gutters, notifications. An action found in several lists gets the earliest kind.
   */
  private fun getKind(cachedIntentions: CachedIntentions, action: IntentionActionWithTextCaching): RdPopupMenuItemKind {
    if (cachedIntentions.errorFixes.contains(action)) return RdPopupMenuItemKind.ErrorFix
    if (cachedIntentions.inspectionFixes.contains(action)) return RdPopupMenuItemKind.InspectionFix
    if (cachedIntentions.intentions.contains(action)) return RdPopupMenuItemKind.Intention
    if (cachedIntentions.gutters.contains(action)) return RdPopupMenuItemKind.Gutter
    if (cachedIntentions.notifications.contains(action)) return RdPopupMenuItemKind.Notification
    return RdPopupMenuItemKind.Other
  }
  
  /**
   * Delegates are unwrapped so the wrapped action's priority is reported. Actions without a
   * priority yield null, not NORMAL.
   */
  private fun getPriority(intention: IntentionAction): RdPopupMenuItemPriority? {
    val action = IntentionActionDelegate.unwrap(intention)
    if (action !is PriorityAction) return null
    return when (action.priority) {
      PriorityAction.Priority.TOP -> RdPopupMenuItemPriority.TOP
      PriorityAction.Priority.HIGH -> RdPopupMenuItemPriority.HIGH
      PriorityAction.Priority.NORMAL -> RdPopupMenuItemPriority.NORMAL
      PriorityAction.Priority.LOW -> RdPopupMenuItemPriority.LOW
      PriorityAction.Priority.BOTTOM -> RdPopupMenuItemPriority.BOTTOM
    }
  }

  /**
   * Registers the item in both maps before conversion. doConvertItem then converts the item's
   * option actions inline, giving them ids of their own.
   */
  private fun convertItem(item: IntentionActionWithTextCaching, icon: Icon?, kind: RdPopupMenuItemKind, session: ClientProjectSession): RdPopupMenuModelItem {
    val itemId = idCounter.incrementAndGet()
    itemsById[itemId] = item
    actionsById[itemId] = item.action
    val children = item.optionActions
    return doConvertItem(item.action, itemId, icon, children, kind, session)
  }
  
  /**
   * Only intentions that are also AnActions can have an id, and ActionManager may still return
   * null for an unregistered one.
   */
  private fun tryGetActionId(intention: IntentionAction): String? {
    if (intention is AnAction) {
      return ActionManager.getInstance().getId(intention)
    }
    
    return null
  }
  
  /**
   * The controller session sees every action. Other sessions get every action except
   * RunInspectionIntention.
   */
  private fun isSupported(action: IntentionAction, projectSession: ClientProjectSession): Boolean {
    if (projectSession.isController) return true
    return action !is RunInspectionIntention
  }
  
  /**
   * Children are converted with an empty child list, so nesting stops one level below each
   * top-level item.
   */
  private fun convertItems(intentions: List<IntentionAction>, session: ClientProjectSession): List<RdPopupMenuModelItem> {
    return intentions.filter { isSupported(it, session) }.map { convertItem(it, emptyList(), session) }
  }
  
  private fun convertItem(intention: IntentionAction, children: List<IntentionAction>, session: ClientProjectSession): RdPopupMenuModelItem {
    // Only Iconable intentions get an icon, requested with flags 0.
    val icon = if (intention is Iconable) intention.getIcon(0) else null
    val itemId = idCounter.incrementAndGet()
    actionsById[itemId] = intention
    // Nested entries always get the kind Other and no entry in itemsById.
    return doConvertItem(intention, itemId, icon, children, RdPopupMenuItemKind.Other, session)
  }

  private fun doConvertItem(
    intention: IntentionAction,
    itemId: Int,
    icon: Icon?,
    children: List<IntentionAction>,
    kind: RdPopupMenuItemKind,
    session: ClientProjectSession
  ): RdPopupMenuModelItem {
    // Customization properties are sent only for CustomizableIntentionAction, and null otherwise.
    val customizableIntentionActionProperties =
      if (intention is CustomizableIntentionAction) RdCustomizableIntentionActionProperties(
        intention.isShowIcon,
        intention.isSelectable,
        intention.isShowSubmenu,
        intention.tooltipText
      ) else null

    // The child flag comes from whether option actions exist. Those children are embedded here and
    // are rebuilt with new ids on expansion. The shortcut shown is the first presentation of the
    // shortcut set, if there is one.
    return RdPopupMenuModelItem(
      itemId,
      icon?.toModel(),
      null,
      intention.text.toRichAttributedText(),
      IntentionActionWithTextCaching.getShortcutSet(intention)?.stringPresentation?.firstOrNull()?.toRichAttributedText(),
      tryGetActionId(intention),
      null,
      null,
      false,
      true,
      children.isNotEmpty(),
      false,
      convertItems(children, session),
      kind,
      getPriority(intention),
      customizableIntentionActionProperties
    )
  }
}
