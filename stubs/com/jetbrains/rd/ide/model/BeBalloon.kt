/* Stand-in for the host IDE protocol model: a balloon a client shows, where it points and how it ends. */
package com.jetbrains.rd.ide.model

import com.jetbrains.ide.model.uiautomation.BeControl
import com.jetbrains.rd.util.reactive.IProperty
import com.jetbrains.rd.util.reactive.Property
import com.jetbrains.rd.util.reactive.Signal

enum class BePopupPosition { Below, Above, Left, Right }

open class BePopupPositionContext(val position: BePopupPosition?)

class BePopupPositionScreenPointContext(val x: Int, val y: Int, position: BePopupPosition? = null) : BePopupPositionContext(position)

class BePopupPositionEditorContext(val textControlId: TextControlId, position: BePopupPosition? = null) : BePopupPositionContext(position)

class BeEditorAnchor(val line: Int, val column: Int, val leansForward: Boolean)

class BePopupPositionEditorAnchorContext(val anchor: BeEditorAnchor, val textControlId: TextControlId, position: BePopupPosition? = null) :
  BePopupPositionContext(position)

class BePopupPositionEditorGutterContext(val line: Int, val textControlId: TextControlId, position: BePopupPosition?) :
  BePopupPositionContext(position)

class BeBalloonSettings(val title: String?, val fillColor: Int?, val hideOnClickOutside: Boolean, val fadeoutTime: Long)

class BeBalloon(val content: BeControl, val settings: BeBalloonSettings) {
  val context: IProperty<BePopupPositionContext?> = Property(null)
  val hideWithResult: Signal<Boolean> = Signal()
  val updateLayout: Signal<Unit> = Signal()
}

class BePopupHostModel {
  val beBalloons: com.jetbrains.rd.util.reactive.IMutableViewableMap<Int, BeBalloon> = com.jetbrains.rd.util.reactive.ViewableMap()
  val activePopups: com.jetbrains.rd.util.reactive.IMutableViewableMap<Int, BeAbstractPopup> = com.jetbrains.rd.util.reactive.ViewableMap()
}
