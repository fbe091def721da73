// Stand-in for the host's toolbars and their buttons' states.
package com.intellij.openapi.actionSystem

import java.awt.Component
import java.awt.Dimension

/** A toolbar component that shows actions and updates them on request. */
interface ActionToolbar {
  fun updateActionsAsync()

  companion object {
    @JvmField
    val DEFAULT_MINIMUM_BUTTON_SIZE: Dimension = Dimension(22, 22)

    /** The toolbar [component] is in, if any. */
    @JvmStatic
    fun findToolbarBy(component: Component?): ActionToolbar? {
      var current = component
      while (current != null && current !is ActionToolbar) current = current.parent
      return current as ActionToolbar?
    }
  }
}

interface ActionButtonComponent {
  fun getPopState(): Int

  companion object {
    const val NORMAL: Int = 0
    const val POPPED: Int = 1
    const val PUSHED: Int = -1
    const val SELECTED: Int = 2
  }
}
