package com.jetbrains.rdserver.lux.awt.graphics

import com.jetbrains.rd.ide.model.LxGraphicsConfiguration
import java.awt.GraphicsConfiguration
import java.awt.GraphicsDevice
import java.awt.Rectangle
import java.awt.geom.AffineTransform
import java.awt.image.ColorModel

/** A screen of a client, as the host's windows see it. */
class LuxGraphicsConfiguration(val model: LxGraphicsConfiguration) : GraphicsConfiguration() {
  private val device = object : GraphicsDevice() {
    override fun getType(): Int = TYPE_RASTER_SCREEN
    override fun getIDstring(): String = "lux:${model.bounds.x},${model.bounds.y}"
    override fun getConfigurations(): Array<GraphicsConfiguration> = arrayOf(this@LuxGraphicsConfiguration)
    override fun getDefaultConfiguration(): GraphicsConfiguration = this@LuxGraphicsConfiguration
  }

  override fun getDevice(): GraphicsDevice = device

  override fun getColorModel(): ColorModel = ColorModel.getRGBdefault()

  override fun getColorModel(transparency: Int): ColorModel = ColorModel.getRGBdefault()

  override fun getDefaultTransform(): AffineTransform = AffineTransform.getScaleInstance(model.scale, model.scale)

  override fun getNormalizingTransform(): AffineTransform = AffineTransform()

  override fun getBounds(): Rectangle = model.bounds.let { Rectangle(it.x, it.y, it.width, it.height) }

  override fun equals(other: Any?): Boolean = other is LuxGraphicsConfiguration && other.model == model

  override fun hashCode(): Int = model.hashCode()
}
