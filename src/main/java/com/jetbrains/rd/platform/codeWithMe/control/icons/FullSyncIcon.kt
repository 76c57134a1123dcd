/*
 * Draws a full-sync marker: one bar, as wide as the icon and as tall as the given thickness, along
 * the bottom edge of the icon area. It is filled gray while color is null. Sizes are JBUI-scaled
 * on each call.
 */
package com.jetbrains.rd.platform.codeWithMe.control.icons

import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.codeWithMe.control.icons.newUi.ColoredIcon
import com.jetbrains.rd.platform.codeWithMe.control.icons.newUi.FullSyncIconNewUi
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Rectangle2D

class FullSyncIcon private constructor(
  override var color: Color?,
  private val unscaledWidth: Int,
  private val unscaledHeight: Int,
  private val unscaledThickness: Int,
) : ColoredIcon {

  private val scaledThickness: Int get() = JBUI.scale(unscaledThickness)

  override fun getIconWidth(): Int = JBUI.scale(unscaledWidth)
  override fun getIconHeight(): Int = JBUI.scale(unscaledHeight)

  override fun paintIcon(c: Component, g: Graphics, x: Int, y: Int) {
    val g2d = g.create() as Graphics2D
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    // At scale 1, the default 16 by 24 icon with thickness 2 gives a 16 by 2 bar whose top is at y
    // + 22.
    val scaledWidth = iconWidth.toFloat()
    val scaledHeight = scaledThickness.toFloat()
    val lineY = y + iconHeight - scaledHeight
    g2d.color = this.color ?: Color.GRAY
    val horizontalLine = Rectangle2D.Float(x.toFloat(), lineY, scaledWidth, scaledHeight)
    g2d.fill(horizontalLine)
    g2d.dispose()
  }

  companion object {
    /**
     * Fixed unscaled sizes: 16 wide, 24 high and 2 thick, with no color until one is set.
     */
    fun create(): FullSyncIcon {
        return FullSyncIcon(null, 16, 24, 2)
    }

    fun createNewUi(): FullSyncIconNewUi {
        return FullSyncIconNewUi(null, 20, 20)
    }
  }

}
