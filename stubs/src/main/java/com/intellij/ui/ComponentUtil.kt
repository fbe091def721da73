// Stand-in for the host's component helpers: finding a parent of a type, listening to ancestors.
package com.intellij.ui

import java.awt.Component
import javax.swing.event.AncestorEvent
import javax.swing.event.AncestorListener

object ComponentUtil {
  @JvmStatic
  fun <T> getParentOfType(type: Class<out T>, component: Component?): T? {
    var current = component
    while (current != null) {
      if (type.isInstance(current)) return type.cast(current)
      current = current.parent
    }
    return null
  }
}

abstract class AncestorListenerAdapter : AncestorListener {
  override fun ancestorAdded(event: AncestorEvent) {}
  override fun ancestorRemoved(event: AncestorEvent) {}
  override fun ancestorMoved(event: AncestorEvent) {}
}
