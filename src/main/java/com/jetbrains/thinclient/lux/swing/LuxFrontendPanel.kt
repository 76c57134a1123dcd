package com.jetbrains.thinclient.lux.swing

import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.thinclient.lux.adapter.LuxFrontendPanelAdapter
import com.jetbrains.thinclient.lux.holders.LuxFrontendComponentHolder
import java.awt.Graphics
import javax.swing.JPanel

/**
 * The Swing panel that shows a host panel on the client; its adapter keeps it and the [LxPanel] model in step.
 */
class LuxFrontendPanel(lifetime: Lifetime, model: LxPanel, val luxId: Int) : JPanel(null), LuxFrontendComponentHolder {
  /** Told of each value the panel receives from the host or sends to it, by name. */
  interface LuxComponentSignalListener {
    fun signalReceived(key: String, value: Any?)
    fun signalSent(key: String, value: Any?)
  }

  override val panel: LuxFrontendPanelAdapter = LuxFrontendPanelAdapter(lifetime, this, model)

  override fun paintComponent(g: Graphics) {
    super.paintComponent(g)
    panel.paintComponent(g)
  }
}
