package com.jetbrains.thinclient.lux.rendering

import com.jetbrains.rd.ide.model.LxDrawImageCommand
import com.jetbrains.rd.ide.model.LxDrawOperation
import com.jetbrains.rd.ide.model.LxDrawTextCommand
import com.jetbrains.rd.ide.model.LxGraphics
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent

/**
 * Applies the draw operations the host sends for a panel to a buffer of the panel's size, and paints the buffer.
 */
class LuxRenderer(lifetime: Lifetime, private val component: JComponent, graphics: LxGraphics) {
  val listeners: MutableList<LuxRendererListener> = CopyOnWriteArrayList()

  private var buffer: BufferedImage? = null

  init {
    graphics.drawOperations.advise(lifetime) { apply(it) }
    lifetime.onTermination { buffer = null }
  }

  val bitmapSizeInBytes: Long
    get() = buffer?.let { it.width.toLong() * it.height * 4 } ?: 0L

  /** Fits the buffer to the panel's size, keeping what was drawn. */
  @Synchronized
  fun updateRenderer() {
    val width = maxOf(1, component.width)
    val height = maxOf(1, component.height)
    val current = buffer
    if (current != null && current.width == width && current.height == height) return
    val resized = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB)
    if (current != null) {
      val g = resized.createGraphics()
      g.drawImage(current, 0, 0, null)
      g.dispose()
    }
    buffer = resized
  }

  @Synchronized
  private fun apply(operations: List<LxDrawOperation>) {
    if (buffer == null) updateRenderer()
    val image = buffer ?: return
    val g = image.createGraphics()
    try {
      for (operation in operations) {
        when (val command = operation.command) {
          is LxDrawImageCommand -> image.setRGB(command.x, command.y,
                                                minOf(command.width, image.width - command.x),
                                                minOf(command.height, image.height - command.y),
                                                command.pixels, 0, command.width)
          is LxDrawTextCommand -> g.drawString(command.text, command.x, command.y)
        }
        listeners.forEach { it.afterDrawOperationAppliedOnBuffer(operation) }
      }
    }
    finally {
      g.dispose()
    }
    component.repaint()
  }

  fun draw(g: Graphics2D) {
    buffer?.let { g.drawImage(it, 0, 0, null) }
  }
}
