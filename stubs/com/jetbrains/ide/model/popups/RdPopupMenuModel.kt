/* Stand-in for the host IDE protocol model: a popup menu sent to a client, its items and the calls back to the host. */
package com.jetbrains.ide.model.popups

import com.jetbrains.rd.framework.impl.RdCall
import com.jetbrains.rd.ide.model.IconModel
import com.jetbrains.rd.ide.model.RdRichAttributedText
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property

open class RdPopupWindowContext

class RdDefaultPopupWindowContext : RdPopupWindowContext()

enum class RdPopupMenuItemKind { ErrorFix, InspectionFix, Intention, Gutter, Notification, Other }

enum class RdPopupMenuItemPriority { TOP, HIGH, NORMAL, LOW, BOTTOM }

class RdCustomizableIntentionActionProperties(
  val isShowIcon: Boolean,
  val isSelectable: Boolean,
  val isShowSubmenu: Boolean,
  val tooltipText: String?,
)

class RdPopupMenuModelItem(
  val id: Int,
  val icon: IconModel?,
  val selectedIcon: IconModel?,
  val text: RdRichAttributedText,
  val shortcut: RdRichAttributedText?,
  val actionId: String?,
  val tooltip: String?,
  val description: String?,
  val isSeparator: Boolean,
  val isEnabled: Boolean,
  val hasSubmenu: Boolean,
  val isChecked: Boolean,
  val children: List<RdPopupMenuModelItem>,
  val kind: RdPopupMenuItemKind,
  val priority: RdPopupMenuItemPriority?,
  val customizableProperties: RdCustomizableIntentionActionProperties?,
)

class RdPopupMenuModelItems(val items: List<RdPopupMenuModelItem>, val selectedIndex: Int, val firstVisibleIndex: Int)

class RdIntentionPreviewInfo(val html: String?)

class RdPopupSubmenuModel(val title: String?, val isFocusable: Boolean, val isSpeedSearchEnabled: Boolean) {
  val items: IProperty<RdPopupMenuModelItems?> = Property(null)
  val executeItem: RdCall<Int, Boolean> = RdCall()
  val isPrepared: IProperty<Boolean> = Property(false)
}

class RdExpandSubmenuRequest(val expandedItem: Int) {
  val submenu: IProperty<RdPopupSubmenuModel?> = Property(null)
}

class RdPopupMenuModel(
  val actionIds: List<String>,
  val context: RdPopupWindowContext,
  val title: String?,
  val isFocusable: Boolean,
  val isSpeedSearchEnabled: Boolean,
) {
  val items: IProperty<RdPopupMenuModelItems?> = Property(null)
  val executeItem: RdCall<Int, Boolean> = RdCall()
  val previewItem: RdCall<Int, RdIntentionPreviewInfo?> = RdCall()
  val expandSubmenu: IProperty<RdExpandSubmenuRequest?> = Property(null)
  val isPrepared: IProperty<Boolean> = Property(false)
}
