// Stand-in for the host's screen helpers: keep a rectangle on the screen it is on.
package com.intellij.ui

import java.awt.GraphicsEnvironment
import java.awt.Rectangle

object ScreenUtil {
  /** Moves and shrinks [bounds] to lie within the screen that holds most of it. */
  @JvmStatic
  fun fitToScreen(bounds: Rectangle) {
    if (GraphicsEnvironment.isHeadless()) return
    val screens = GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.map { it.defaultConfiguration.bounds }
    val screen = screens.maxByOrNull { it.intersection(bounds).let { part -> if (part.isEmpty) 0 else part.width * part.height } } ?: return
    bounds.width = bounds.width.coerceAtMost(screen.width)
    bounds.height = bounds.height.coerceAtMost(screen.height)
    bounds.x = bounds.x.coerceIn(screen.x, screen.x + screen.width - bounds.width)
    bounds.y = bounds.y.coerceIn(screen.y, screen.y + screen.height - bounds.height)
  }
}
