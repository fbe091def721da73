package com.jetbrains.rdserver.lux.adapter

import com.jetbrains.rdserver.lux.services.LuxHostConnection
import java.awt.Color
import java.awt.Font
import java.awt.FontMetrics
import java.awt.Graphics2D
import java.awt.GraphicsConfiguration
import java.awt.image.BufferedImage
import kotlin.reflect.KMutableProperty0

/** Paints a host window for a client into a back buffer; a flush hands the painted frame over. */
class LuxGraphicsAdapter(val connection: LuxHostConnection, width: Int, height: Int, private val onFlush: (BufferedImage) -> Unit) {
  val backBuffer: BufferedImage = BufferedImage(maxOf(1, width), maxOf(1, height), BufferedImage.TYPE_INT_ARGB)

  private var color: Color = Color.BLACK
  private var background: Color = Color.WHITE
  private var font: Font? = null
  private var operations = 0

  @Volatile
  var graphicsConfiguration: GraphicsConfiguration? = null
    private set

  /** Graphics to paint with; each counts as one draw operation until the next flush. */
  fun createGraphics(): Graphics2D {
    operations++
    return backBuffer.createGraphics().also { graphics ->
      graphics.color = color
      graphics.background = background
      font?.let(graphics::setFont)
    }
  }

  fun getFontMetrics(font: Font): FontMetrics = backBuffer.createGraphics().let { graphics -> graphics.getFontMetrics(font).also { graphics.dispose() } }

  fun setColor(color: Color) {
    this.color = color
  }

  fun setBackground(color: Color) {
    background = color
  }

  fun setFont(font: Font) {
    this.font = font
  }

  fun setGraphicsConfiguration(gc: GraphicsConfiguration) {
    graphicsConfiguration = gc
  }

  /** The draw operations since the last flush. */
  fun drawOperationsCollected(): Int = operations

  fun clear() {
    operations = 0
  }

  fun flush() {
    if (operations == 0) return
    operations = 0
    onFlush(backBuffer)
  }

  fun dispose() {
    clear()
    backBuffer.flush()
  }
}

/** Runs [action] unless it is running already (as [lock] tells), so that a change made by [action] is not sent back to where it came from. */
fun updateModelNoRecursion(lock: KMutableProperty0<Boolean>, action: () -> Unit) {
  if (lock.get()) return
  lock.set(true)
  try {
    action()
  }
  finally {
    lock.set(false)
  }
}
