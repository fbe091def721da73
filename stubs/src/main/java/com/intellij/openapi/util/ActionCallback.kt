// Stand-in for the host's action callbacks: done or rejected, once.
package com.intellij.openapi.util

class ActionCallback {
  @Volatile
  private var state: Boolean? = null

  fun setDone() = finish(true)

  fun setRejected() = finish(false)

  @Synchronized
  private fun finish(done: Boolean) {
    if (state == null) state = done
  }

  companion object {
    @JvmField
    val DONE: ActionCallback = ActionCallback().apply { setDone() }

    @JvmField
    val REJECTED: ActionCallback = ActionCallback().apply { setRejected() }
  }
}
