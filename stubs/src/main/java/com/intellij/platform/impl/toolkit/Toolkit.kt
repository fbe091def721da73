// Stand-in for the host's own AWT toolkit for remote clients: graphics configurations, focus delivery and the mouse position.
package com.intellij.platform.impl.toolkit

import java.awt.Component
import java.awt.GraphicsConfiguration
import java.awt.GraphicsEnvironment
import java.awt.Rectangle
import java.awt.Window
import java.awt.event.FocusEvent
import java.awt.event.MouseEvent
import javax.swing.SwingUtilities

class IdeGraphicsEnvironment private constructor() {
  /** The configuration of the screen that holds most of [bounds], or null without screens. */
  fun findGraphicsConfigurationFor(bounds: Rectangle): GraphicsConfiguration? {
    if (GraphicsEnvironment.isHeadless()) return null
    return GraphicsEnvironment.getLocalGraphicsEnvironment().screenDevices.map { it.defaultConfiguration }
      .maxByOrNull { it.bounds.intersection(bounds).let { r -> if (r.isEmpty) 0 else r.width * r.height } }
  }

  companion object {
    private val instance = IdeGraphicsEnvironment()

    @JvmStatic
    fun getInstance(): IdeGraphicsEnvironment = instance
  }
}

class IdeKeyboardFocusManagerPeer {
  @Volatile
  var currentFocusedWindow: Window? = null

  companion object {
    /** Moves the focus to [lightweightChild] of [window]; false when it cannot take the focus. */
    @JvmStatic
    fun deliverFocus(currentFocusOwner: Component?, lightweightChild: Component, window: Window, temporary: Boolean,
                     focusedWindowChangeAllowed: Boolean, time: Long, cause: FocusEvent.Cause): Boolean {
      if (!lightweightChild.isFocusable || !SwingUtilities.isDescendingFrom(lightweightChild, window)) return false
      lightweightChild.requestFocus(cause)
      return true
    }
  }
}

object IdeMouseInfoPeer {
  @Volatile
  private var lastEvent: MouseEvent? = null

  @JvmStatic
  fun processMouseEvent(event: MouseEvent, target: Window) {
    lastEvent = event
  }

  /** The deepest component under the last mouse position. */
  @JvmStatic
  fun getComponentUnderCursor(): Component? {
    val event = lastEvent ?: return null
    val window = event.component as? Window ?: SwingUtilities.getWindowAncestor(event.component) ?: return null
    val point = SwingUtilities.convertPoint(event.component, event.point, window)
    return SwingUtilities.getDeepestComponentAt(window, point.x, point.y)
  }
}

class IdeToolkit private constructor() {
  val keyboardFocusManagerPeer: IdeKeyboardFocusManagerPeer = IdeKeyboardFocusManagerPeer()

  companion object {
    private val instance = IdeToolkit()

    @JvmStatic
    fun getInstance(): IdeToolkit = instance
  }
}
