/* Stand-in for the host IDE protocol model: a popup a client shows, where it is placed, its size and how it ends. */
package com.jetbrains.rd.ide.model

import com.intellij.platform.project.ProjectId
import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.ide.model.uiautomation.BeControlSize
import com.jetbrains.ide.model.uiautomation.DialogResult
import com.jetbrains.ide.model.uiautomation.UIElementId
import com.jetbrains.rd.util.reactive.IOptProperty
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.OptProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

enum class BeComponentAnchor {
  TOP_LEFT, TOP_CENTER, TOP_RIGHT, CENTER_LEFT, CENTER, CENTER_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT
}

class BePopupRelativePoint(val component: UIElementId, val componentAnchor: BeComponentAnchor, val popupAnchor: BeComponentAnchor)

class BePopupPositionComponentContext(val point: BePopupRelativePoint, position: BePopupPosition? = null) : BePopupPositionContext(position)

class BePopupPositionDataContextContext(position: BePopupPosition? = null) : BePopupPositionContext(position)

class BePopupPositionFocusContext(position: BePopupPosition? = null) : BePopupPositionContext(position)

class BePopupPositionActiveWindowContext(val projectId: ProjectId, position: BePopupPosition? = null) : BePopupPositionContext(position)

class BeAbstractPopup(
  val content: BeControl?,
  val title: String?,
  val context: BePopupPositionContext?,
  val isModal: Boolean,
  val focusable: Boolean
) : BeControl() {
  val dataId: IOptProperty<Int> = OptProperty()
  val result: IProperty<DialogResult?> = Property(null)
  val loaded: Signal<Unit> = Signal()
  val resize: Signal<BeControlSize> = Signal()
  var isBound: Boolean = true
}
