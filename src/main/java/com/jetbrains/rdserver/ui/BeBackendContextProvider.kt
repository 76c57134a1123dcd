package com.jetbrains.rdserver.ui

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.editor.impl.EditorComponentImpl
import com.intellij.ui.awt.RelativePoint
import com.jetbrains.rd.ide.model.BePopupPosition
import com.jetbrains.rd.ide.model.BePopupPositionContext
import com.jetbrains.rd.ide.model.BePopupPositionEditorContext
import com.jetbrains.rd.ide.model.BePopupPositionScreenPointContext
import com.jetbrains.rdserver.editors.getTextControlId
import java.awt.Dimension

/** Where on a client a point of the backend UI lies: in an editor the client knows, or at a screen point. */
object BeBackendContextProvider {
  fun getPointContext(session: ClientAppSession, point: RelativePoint, position: BePopupPosition?): BePopupPositionContext? {
    val component = point.originalComponent ?: return null
    if (component is EditorComponentImpl) {
      component.editor.getTextControlId()?.let { return BePopupPositionEditorContext(it, position) }
    }
    if (!component.isShowing) return null
    val screenPoint = point.screenPoint
    return BePopupPositionScreenPointContext(screenPoint.x, screenPoint.y, position)
  }

  /** The context of a popup shown at [point]; the client sizes the popup itself. */
  fun getPointContext(session: ClientAppSession, point: RelativePoint, size: Dimension): BePopupPositionContext? =
    getPointContext(session, point, null as BePopupPosition?)
}
