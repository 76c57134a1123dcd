package com.jetbrains.rd.platform.codeWithMe.control.icons.newUi

import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Ellipse2D

/**
 * New-UI mark of a followed user: three dots in a row, centred in a square of [unscaledSize].
 */
class FollowedIconNewUi(
  override var color: Color?,
  private val unscaledSize: Int,
) : ColoredIcon {
  private val dotsCount: Int = 3

  override fun getIconWidth(): Int = JBUI.scale(unscaledSize)
  override fun getIconHeight(): Int = JBUI.scale(unscaledSize)

  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    val g2d = g.create() as Graphics2D
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    g2d.color = color ?: Color.GRAY
    val diameter = iconWidth / (dotsCount * 2f - 1f)
    val dotY = y + (iconHeight - diameter) / 2
    for (index in 0 until dotsCount) {
      g2d.fill(Ellipse2D.Float(x + index * diameter * 2, dotY, diameter, diameter))
    }
    g2d.dispose()
  }
}
