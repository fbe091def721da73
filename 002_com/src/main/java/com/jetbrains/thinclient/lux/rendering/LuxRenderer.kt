package com.jetbrains.thinclient.lux.rendering

import com.jetbrains.rd.ide.model.LxGraphics
import com.jetbrains.rd.util.lifetime.Lifetime
import java.awt.Graphics2D
import java.awt.image.BufferedImage
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JComponent
import javax.swing.SwingUtilities

/** Hears when the renderer has drawn a part of the picture the backend sent. */
fun interface LuxRendererListener {
  fun frameRendered()
}

/**
 * Keeps the picture of a backend panel: the parts the backend sends are drawn into an image the size of [component].
 */
class LuxRenderer(lifetime: Lifetime, private val component: JComponent, graphics: LxGraphics) {
  val listeners: MutableList<LuxRendererListener> = CopyOnWriteArrayList()

  @Volatile
  private var image: BufferedImage? = null

  init {
    graphics.updates.advise(lifetime) { update ->
      SwingUtilities.invokeLater {
        val target = image ?: return@invokeLater
        val width = update.width.coerceAtMost(target.width - update.x)
        val height = update.height.coerceAtMost(target.height - update.y)
        if (width <= 0 || height <= 0) return@invokeLater
        target.setRGB(update.x, update.y, width, height, update.pixels, 0, update.width)
        component.repaint(update.x, update.y, width, height)
        listeners.forEach { it.frameRendered() }
      }
    }
  }

  /** Makes the image match the component's size, keeping what it shows. */
  fun updateRenderer() {
    val width = component.width.coerceAtLeast(1)
    val height = component.height.coerceAtLeast(1)
    val old = image
    if (old != null && old.width == width && old.height == height) return
    image = BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB).also { old?.let { previous -> it.createGraphics().drawImage(previous, 0, 0, null) } }
  }

  fun draw(g: Graphics2D) {
    image?.let { g.drawImage(it, 0, 0, null) }
  }

  /** The memory the image takes. */
  val bitmapSizeInBytes: Long get() = image?.let { it.width.toLong() * it.height * 4 } ?: 0
}
