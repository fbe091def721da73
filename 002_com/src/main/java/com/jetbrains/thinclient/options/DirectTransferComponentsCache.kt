package com.jetbrains.thinclient.options

import javax.swing.JComponent

/**
 * The views of backend pages kept alive after their page was left, most recent first; the oldest beyond [capacity] is evicted.
 */
class DirectTransferComponentsCache(private val capacity: Int) {
  private val entries = LinkedHashMap<JComponent, () -> Unit>()

  /** Puts [component] first; [onEvicted] runs if it is later evicted for want of room. */
  @Synchronized
  fun putAsFirst(component: JComponent, onEvicted: () -> Unit) {
    entries.remove(component)
    val rest = entries.toList()
    entries.clear()
    entries[component] = onEvicted
    rest.forEach { (key, value) -> entries[key] = value }
    while (entries.size > capacity) {
      val oldest = entries.keys.last()
      entries.remove(oldest)?.invoke()
    }
  }

  @Synchronized
  fun remove(component: JComponent) {
    entries.remove(component)
  }

  @Synchronized
  operator fun contains(component: JComponent): Boolean = component in entries
}
