// Stand-in for the host's image helpers.
package com.intellij.util.ui

import java.awt.GraphicsConfiguration
import java.awt.image.BufferedImage

object ImageUtil {
  @JvmStatic
  fun createImage(gc: GraphicsConfiguration?, width: Int, height: Int, type: Int): BufferedImage =
    BufferedImage(maxOf(1, width), maxOf(1, height), type)
}
