package com.jetbrains.rdserver.lux.util

import com.intellij.ide.IdeEventQueue
import com.intellij.openapi.client.ClientAppSession
import com.jetbrains.rd.ide.model.LxEvent
import com.jetbrains.rd.ide.model.LxKeyEvent
import com.jetbrains.rd.ide.model.LxKeyEventType
import com.jetbrains.rd.ide.model.LxMouseEvent
import com.jetbrains.rd.ide.model.LxMouseEventType
import java.awt.AWTEvent
import java.awt.Component
import java.awt.Window
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import javax.swing.SwingUtilities

/**
 * Turns the input events a client sends for a host window into AWT events and dispatches them in that window.
 */
object UnattendedHostEventHelper {
  /**
   * Dispatches [event] in [window] and returns the AWT event dispatched, or null when the event has no AWT form.
   * A drag goes to the component of [lastPressedEvent], where the drag began.
   */
  fun convertAndDispatchLxEvent(session: ClientAppSession, event: LxEvent, window: Window, lastPressedEvent: MouseEvent?): AWTEvent? {
    val awtEvent = when (event) {
      is LxMouseEvent -> toMouseEvent(event, window, lastPressedEvent)
      is LxKeyEvent -> toKeyEvent(event, window)
      else -> null
    } ?: return null
    IdeEventQueue.getInstance().dispatchEvent(awtEvent)
    return awtEvent
  }

  private fun toMouseEvent(event: LxMouseEvent, window: Window, lastPressedEvent: MouseEvent?): MouseEvent {
    val target: Component = lastPressedEvent?.component
                            ?: SwingUtilities.getDeepestComponentAt(window, event.x, event.y)
                            ?: window
    val point = SwingUtilities.convertPoint(window, event.x, event.y, target)
    val id = when (event.type) {
      LxMouseEventType.Pressed -> MouseEvent.MOUSE_PRESSED
      LxMouseEventType.Released -> MouseEvent.MOUSE_RELEASED
      LxMouseEventType.Clicked -> MouseEvent.MOUSE_CLICKED
      LxMouseEventType.Moved -> MouseEvent.MOUSE_MOVED
      LxMouseEventType.Dragged -> MouseEvent.MOUSE_DRAGGED
      LxMouseEventType.Entered -> MouseEvent.MOUSE_ENTERED
      LxMouseEventType.Exited -> MouseEvent.MOUSE_EXITED
    }
    return MouseEvent(target, id, System.currentTimeMillis(), event.modifiers, point.x, point.y,
                      event.clickCount, false, event.button)
  }

  private fun toKeyEvent(event: LxKeyEvent, window: Window): KeyEvent {
    val target: Component = window.focusOwner ?: window
    val (id, keyCode) = when (event.type) {
      LxKeyEventType.Pressed -> KeyEvent.KEY_PRESSED to event.keyCode
      LxKeyEventType.Released -> KeyEvent.KEY_RELEASED to event.keyCode
      LxKeyEventType.Typed -> KeyEvent.KEY_TYPED to KeyEvent.VK_UNDEFINED
    }
    return KeyEvent(target, id, System.currentTimeMillis(), event.modifiers, keyCode, event.keyChar)
  }
}
