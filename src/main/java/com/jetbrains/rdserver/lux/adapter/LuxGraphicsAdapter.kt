package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rd.ide.model.LxDrawImageCommand
import com.jetbrains.rd.ide.model.LxDrawOperation
import com.jetbrains.rd.ide.model.LxPanel
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rdserver.lux.awt.graphics.LuxGraphicsConfiguration
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import java.awt.Color
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics2D
import java.awt.image.BufferedImage

/**
 * Paints a bound host window into a back buffer and sends what was painted to the client's panel on [flush].
 */
class LuxGraphicsAdapter(
  val connection: LuxHostConnection,
  lifetime: Lifetime,
  private val adapter: LuxComponentAdapter,
  private val model: LxPanel,
) {
  var backBuffer: BufferedImage? = null
    private set

  private var color: Color = Color.BLACK
  private var background: Color = Color.WHITE
  private var font: Font? = null
  private var operationsCollected = 0

  init {
    lifetime.onTermination(::dispose)
  }

  private fun ensureBackBuffer(): BufferedImage {
    val width = maxOf(1, adapter.window.width)
    val height = maxOf(1, adapter.window.height)
    val current = backBuffer
    if (current != null && current.width == width && current.height == height) return current
    return BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB).also { backBuffer = it }
  }

  @Synchronized
  fun createGraphics(): Graphics2D {
    val g = ensureBackBuffer().createGraphics()
    g.color = color
    g.background = background
    font?.let { g.font = it }
    operationsCollected++
    return g
  }

  fun getFontMetrics(font: Font): FontMetrics {
    val g = ensureBackBuffer().createGraphics()
    try {
      return g.getFontMetrics(font)
    }
    finally {
      g.dispose()
    }
  }

  fun setColor(c: Color) {
    color = c
  }

  fun setBackground(c: Color) {
    background = c
  }

  fun setFont(f: Font) {
    font = f
  }

  fun setGraphicsConfiguration(gc: LuxGraphicsConfiguration) {
    backBuffer = null
  }

  /** Sends the back buffer to the client if anything was painted since the last flush. */
  @Synchronized
  fun flush() {
    val buffer = backBuffer ?: return
    if (operationsCollected == 0) return
    operationsCollected = 0
    val pixels = buffer.getRGB(0, 0, buffer.width, buffer.height, null, 0, buffer.width)
    model.graphics.drawOperations.fire(listOf(LxDrawOperation(LxDrawImageCommand(0, 0, buffer.width, buffer.height, pixels))))
  }

  @Synchronized
  fun drawOperationsCollected(): Int = operationsCollected

  @Synchronized
  fun clear() {
    operationsCollected = 0
  }

  @Synchronized
  fun dispose() {
    backBuffer = null
    operationsCollected = 0
  }
}
