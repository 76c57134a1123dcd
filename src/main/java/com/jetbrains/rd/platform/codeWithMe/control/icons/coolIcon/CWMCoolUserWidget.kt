package com.jetbrains.rd.platform.codeWithMe.control.icons.coolIcon

import com.intellij.util.ui.JBUI
import java.awt.BasicStroke
import java.awt.Color
import java.awt.Dimension
import java.awt.Graphics
import java.awt.Graphics2D
import java.awt.RenderingHints
import java.awt.geom.Ellipse2D
import javax.swing.JComponent

/**
 * The frame drawn around a participant's avatar.
 */
enum class CWMCoolUserWidgetStroke { None, Follow, FullSync }

/**
 * A participant's avatar: a filled circle in the background colour with a letter in the foreground colour, an
 * optional frame and an optional microphone dot (green when on, red when muted).
 */
class CWMCoolUserWidget(private var text: String) : JComponent() {
  private var micOn: Boolean? = null
  private var stroke: CWMCoolUserWidgetStroke = CWMCoolUserWidgetStroke.None

  init {
    isOpaque = false
  }

  fun getText(): String = text

  fun setText(value: String) {
    text = value
  }

  fun isMicOn(): Boolean? = micOn

  fun setMicOn(value: Boolean?) {
    micOn = value
  }

  fun getStroke(): CWMCoolUserWidgetStroke = stroke

  fun setStroke(value: CWMCoolUserWidgetStroke) {
    stroke = value
  }

  override fun getPreferredSize(): Dimension = Dimension(JBUI.scale(SIZE), JBUI.scale(SIZE))

  override fun paintComponent(g: Graphics) {
    val g2d = g.create() as Graphics2D
    try {
      g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON)
      val strokeWidth = JBUI.scale(2).toFloat()
      val diameter = minOf(width, height) - strokeWidth * 2
      g2d.color = background
      g2d.fill(Ellipse2D.Float(strokeWidth, strokeWidth, diameter, diameter))
      if (stroke != CWMCoolUserWidgetStroke.None) {
        g2d.color = if (stroke == CWMCoolUserWidgetStroke.FullSync) foreground else background.darker()
        g2d.stroke = BasicStroke(strokeWidth)
        g2d.draw(Ellipse2D.Float(strokeWidth / 2, strokeWidth / 2, diameter + strokeWidth, diameter + strokeWidth))
      }
      g2d.color = foreground
      g2d.font = font
      val metrics = g2d.fontMetrics
      g2d.drawString(text, (width - metrics.stringWidth(text)) / 2, (height - metrics.height) / 2 + metrics.ascent)
      micOn?.let { on ->
        val dot = diameter / 3
        g2d.color = if (on) MIC_ON else MIC_OFF
        g2d.fill(Ellipse2D.Float(width - dot, height - dot, dot, dot))
      }
    }
    finally {
      g2d.dispose()
    }
  }

  private companion object {
    const val SIZE = 24
    val MIC_ON = Color(0x5FB832)
    val MIC_OFF = Color(0xDB5C5C)
  }
}
