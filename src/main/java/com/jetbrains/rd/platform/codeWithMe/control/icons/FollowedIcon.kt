/*
 * Draws a follow marker: three equal bars along the bottom edge of the icon area, separated by
 * gaps as wide as the bars are thick. Every size is scaled through JBUI on each call, so the
 * geometry follows the current scale. The fill comes from the mutable color.
 */
package com.jetbrains.rd.platform.codeWithMe.control.icons

import com.intellij.util.ui.JBUI
import com.jetbrains.rd.platform.codeWithMe.control.icons.newUi.ColoredIcon
import com.jetbrains.rd.platform.codeWithMe.control.icons.newUi.FollowedIconNewUi
import java.awt.Color
import java.awt.Component
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Rectangle2D

class FollowedIcon private constructor(
  override var color: Color?,
  private val unscaledWidth: Int,
  private val unscaledHeight: Int,
  private val unscaledThickness: Int,
) : ColoredIcon {

  private val scaledThickness: Int get() = JBUI.scale(unscaledThickness)
  private val scaledGap: Int get() = scaledThickness
  private val squaresCount: Int = 3

  override fun getIconWidth(): Int = JBUI.scale(unscaledWidth)
  override fun getIconHeight(): Int = JBUI.scale(unscaledHeight)

  override fun paintIcon(c: Component, g: Graphics, x: Int, y: Int) {
    val g2d = g.create() as Graphics2D
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
    // The width left after the two gaps is split across the bars. At scale 1, with width 16 and
    // thickness 2, each bar is (16 - 2 * 2) / 3 = 4 wide, so the bars start at x, x + 6 and x +
    // 12.
    val scaledWidth = ((iconWidth - scaledGap * (squaresCount - 1)).toFloat() / squaresCount)
    val scaledHeight = scaledThickness.toFloat()
    // The bars sit flush with the bottom edge: a height of 24 minus a thickness of 2 puts their
    // top at y + 22.
    val scaledY = y + iconHeight - scaledHeight
    g2d.color = this.color
    for (index in 0 until squaresCount) {
      val scaledX = x + (scaledWidth + scaledGap) * index
      val square = Rectangle2D.Float(scaledX, scaledY, scaledWidth, scaledHeight)
      g2d.fill(square)
    }
    g2d.dispose()
  }

  companion object {
    fun create(): FollowedIcon {
      return FollowedIcon(null, 16, 24, 2)
    }

    fun createNewUi(): FollowedIconNewUi {
      return FollowedIconNewUi(null, 20)
    }
  }
}
