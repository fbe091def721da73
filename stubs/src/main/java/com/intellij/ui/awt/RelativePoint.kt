// Stand-in for the host's relative points: a point in a component's coordinates.
package com.intellij.ui.awt

import java.awt.Component
import java.awt.Point
import javax.swing.SwingUtilities

class RelativePoint(val originalComponent: Component, val originalPoint: Point) {
  val component: Component get() = originalComponent

  val point: Point get() = originalPoint

  /** The point in the coordinates of [component]. */
  fun getPoint(component: Component?): Point =
    if (component == null || component === originalComponent) Point(originalPoint) else SwingUtilities.convertPoint(originalComponent, originalPoint, component)

  override fun toString(): String = "$originalPoint in $originalComponent"
}
