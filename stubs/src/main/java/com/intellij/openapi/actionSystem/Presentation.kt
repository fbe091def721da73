// Stand-in for the host's action presentations: text, icon, enabled state and client properties, telling listeners of each change.
package com.intellij.openapi.actionSystem

import com.intellij.openapi.util.Key
import java.beans.PropertyChangeListener
import java.beans.PropertyChangeSupport
import javax.swing.Icon

class Presentation(text: String? = null) {
  private val changes = PropertyChangeSupport(this)
  private val clientProperties = HashMap<Key<*>, Any>()

  var text: String? = text
    set(value) {
      val old = field
      field = value
      changes.firePropertyChange(PROP_TEXT, old, value)
    }

  var description: String? = null
    set(value) {
      val old = field
      field = value
      changes.firePropertyChange(PROP_DESCRIPTION, old, value)
    }

  var icon: Icon? = null
    set(value) {
      val old = field
      field = value
      changes.firePropertyChange(PROP_ICON, old, value)
    }

  var isEnabled: Boolean = true
    set(value) {
      val old = field
      field = value
      changes.firePropertyChange(PROP_ENABLED, old, value)
    }

  var isVisible: Boolean = true

  var isEnabledAndVisible: Boolean
    get() = isEnabled && isVisible
    set(value) {
      isEnabled = value
      isVisible = value
    }

  @Suppress("UNCHECKED_CAST")
  fun <T> getClientProperty(key: Key<T>): T? = clientProperties[key] as T?

  /** Stores [value] under [key]; listeners hear of it under the key's name. */
  fun <T> putClientProperty(key: Key<T>, value: T?) {
    val old = if (value == null) clientProperties.remove(key) else clientProperties.put(key, value)
    changes.firePropertyChange(key.toString(), old, value)
  }

  fun addPropertyChangeListener(listener: PropertyChangeListener) = changes.addPropertyChangeListener(listener)

  fun removePropertyChangeListener(listener: PropertyChangeListener) = changes.removePropertyChangeListener(listener)

  companion object {
    const val PROP_TEXT: String = "text"
    const val PROP_DESCRIPTION: String = "description"
    const val PROP_ICON: String = "icon"
    const val PROP_ENABLED: String = "enabled"
  }
}
