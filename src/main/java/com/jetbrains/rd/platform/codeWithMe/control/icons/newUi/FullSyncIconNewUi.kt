package com.jetbrains.rd.platform.codeWithMe.control.icons.newUi

import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.RoundRectangle2D

/**
 * New-UI mark of full synchronisation: a rounded frame around the whole icon.
 */
class FullSyncIconNewUi(
  override var color: Color?,
  private val unscaledWidth: Int,
  private val unscaledHeight: Int,
) : ColoredIcon {
  private val unscaledThickness: Int = 2

  override fun getIconWidth(): Int = JBUI.scale(unscaledWidth)
  override fun getIconHeight(): Int = JBUI.scale(unscaledHeight)

  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    val g2d = g.create() as Graphics2D
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    val thickness = JBUI.scale(unscaledThickness).toFloat()
    g2d.color = color ?: Color.GRAY
    g2d.stroke = BasicStroke(thickness)
    val half = thickness / 2
    g2d.draw(RoundRectangle2D.Float(x + half, y + half, iconWidth - thickness, iconHeight - thickness, thickness * 2, thickness * 2))
    g2d.dispose()
  }
}
