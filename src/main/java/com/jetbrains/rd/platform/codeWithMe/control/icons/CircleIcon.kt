package com.jetbrains.rd.platform.codeWithMe.control.icons

import com.intellij.util.ui.JBUI
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Ellipse2D
import javax.swing.Icon

/**
 * Solid-circle icon.
 *
 * Parameters:
 *  - [color]: the fill color (mutable via `setColor`), gray when null.
 *  - [unscaledDiameter]: diameter of the dot in unscaled pixels, JBUI-scaled at paint.
 *  - [unscaledInset]: inset inside the icon's nominal rectangle. Total icon size
 *    is `diameter + 2 * inset`.
 */
class CircleIcon(
  var color: Color?,
  private val unscaledDiameter: Int,
  private val unscaledInset: Int,
) : Icon {
  private val inset: Int get() = JBUI.scale(unscaledInset)
  private val diameter: Int get() = JBUI.scale(unscaledDiameter)

  override fun getIconHeight(): Int = diameter + inset * 2

  override fun getIconWidth(): Int = iconHeight

  override fun paintIcon(c: Component?, g: Graphics, x: Int, y: Int) {
    val g2d = g.create() as Graphics2D
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    val startX = x + inset
    val startY = y + inset
    val shape = Ellipse2D.Float(
      startX.toFloat(),
      startY.toFloat(),
      diameter.toFloat(),
      diameter.toFloat(),
    )
    g2d.color = color ?: Color.GRAY
    g2d.fill(shape)
    g2d.dispose()
  }

}
