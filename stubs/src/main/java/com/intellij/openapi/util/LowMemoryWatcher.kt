// Stand-in for the host's low-memory notifications: registered runnables run each time the host reports low memory.
package com.intellij.openapi.util

import java.util.concurrent.CopyOnWriteArraySet

class LowMemoryWatcher private constructor(private val runnable: Runnable) {
  fun stop() {
    watchers.remove(this)
  }

  companion object {
    private val watchers = CopyOnWriteArraySet<LowMemoryWatcher>()

    @JvmStatic
    fun register(runnable: Runnable): LowMemoryWatcher = LowMemoryWatcher(runnable).also { watchers.add(it) }

    /** What the host calls when memory runs low. */
    @JvmStatic
    fun onLowMemorySignalReceived() = watchers.forEach { it.runnable.run() }
  }
}
