// Stand-in for the host's typed client properties of Swing components.
package com.intellij.ui

import com.intellij.openapi.util.Key
import java.awt.Component
import javax.swing.JComponent

object ClientProperty {
  @JvmStatic
  fun <T> get(component: Component, key: Key<T>): T? {
    @Suppress("UNCHECKED_CAST")
    return (component as? JComponent)?.getClientProperty(key) as T?
  }

  @JvmStatic
  fun <T> put(component: JComponent, key: Key<T>, value: T?) = component.putClientProperty(key, value)

  @JvmStatic
  fun <T> remove(component: JComponent, key: Key<T>) = component.putClientProperty(key, null)
}
