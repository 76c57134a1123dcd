package com.jetbrains.rdserver.lux.awt.graphics

import java.awt.GraphicsConfiguration
import java.awt.GraphicsDevice
import java.awt.Rectangle
import java.awt.Transparency
import java.awt.geom.AffineTransform
import java.awt.image.ColorModel
import java.awt.image.DirectColorModel

/**
 * A client screen as the host's windows see it: its bounds in the client's coordinates and its scale.
 * Two configurations of the same bounds and scale are equal.
 */
class LuxGraphicsConfiguration(private val screenBounds: Rectangle, val scale: Double) : GraphicsConfiguration() {
  private val device = LuxGraphicsDevice(this)

  override fun getDevice(): GraphicsDevice = device

  override fun getColorModel(): ColorModel = RGB

  override fun getColorModel(transparency: Int): ColorModel =
    if (transparency == Transparency.OPAQUE) RGB else ColorModel.getRGBdefault()

  override fun getDefaultTransform(): AffineTransform = AffineTransform.getScaleInstance(scale, scale)

  override fun getNormalizingTransform(): AffineTransform = AffineTransform()

  override fun getBounds(): Rectangle = Rectangle(screenBounds)

  override fun equals(other: Any?): Boolean =
    other is LuxGraphicsConfiguration && other.screenBounds == screenBounds && other.scale == scale

  override fun hashCode(): Int = screenBounds.hashCode() * 31 + scale.hashCode()

  override fun toString(): String = "LuxGraphicsConfiguration($screenBounds, $scale)"

  private class LuxGraphicsDevice(private val configuration: LuxGraphicsConfiguration) : GraphicsDevice() {
    override fun getType(): Int = TYPE_RASTER_SCREEN

    override fun getIDstring(): String = configuration.toString()

    override fun getConfigurations(): Array<GraphicsConfiguration> = arrayOf(configuration)

    override fun getDefaultConfiguration(): GraphicsConfiguration = configuration
  }

  private companion object {
    val RGB: ColorModel = DirectColorModel(24, 0xff0000, 0x00ff00, 0x0000ff)
  }
}
