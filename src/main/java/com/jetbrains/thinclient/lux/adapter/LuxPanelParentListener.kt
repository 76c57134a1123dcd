package com.jetbrains.thinclient.lux.adapter

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.swing.LuxFrontendPanel
import java.awt.Window
import java.awt.event.ComponentAdapter
import java.awt.event.ComponentEvent
import java.awt.event.HierarchyEvent
import java.awt.event.HierarchyListener
import javax.swing.SwingUtilities

/**
 * Follows the window the panel is in: when the window moves, or the panel is shown in it, the panel's screen
 * position goes to the host.
 */
class LuxPanelParentListener(lifetime: Lifetime, private val panel: LuxFrontendPanel) : HierarchyListener {
  private var window: Window? = null

  private val windowListener = object : ComponentAdapter() {
    override fun componentMoved(e: ComponentEvent) = updatePosition()
  }

  init {
    lifetime.onTermination { followWindow(null) }
  }

  override fun hierarchyChanged(e: HierarchyEvent) {
    if (e.changeFlags and HierarchyEvent.PARENT_CHANGED.toLong() != 0L) {
      followWindow(SwingUtilities.getWindowAncestor(panel))
    }
    if (e.changeFlags and HierarchyEvent.SHOWING_CHANGED.toLong() != 0L) {
      updatePosition()
    }
  }

  private fun followWindow(newWindow: Window?) {
    if (newWindow === window) return
    window?.removeComponentListener(windowListener)
    window = newWindow
    newWindow?.addComponentListener(windowListener)
  }

  private fun updatePosition() {
    if (panel.isShowing) panel.panel.updatePositionForModel()
  }
}
