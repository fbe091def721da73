// Stand-in for the host's action callbacks: done or rejected once, running what was added for that outcome.
package com.intellij.openapi.util

class ActionCallback {
  private var state: Boolean? = null
  private val onDone = ArrayList<Runnable>()
  private val onRejected = ArrayList<Runnable>()

  val isDone: Boolean get() = synchronized(this) { state == true }

  val isRejected: Boolean get() = synchronized(this) { state == false }

  fun setDone() = finish(true)

  fun setRejected() = finish(false)

  fun doWhenDone(runnable: Runnable): ActionCallback = whenState(true, onDone, runnable)

  fun doWhenRejected(runnable: Runnable): ActionCallback = whenState(false, onRejected, runnable)

  private fun whenState(expected: Boolean, list: MutableList<Runnable>, runnable: Runnable): ActionCallback {
    val runNow = synchronized(this) { if (state == null) { list.add(runnable); false } else state == expected }
    if (runNow) runnable.run()
    return this
  }

  private fun finish(done: Boolean) {
    val toRun = synchronized(this) {
      if (state != null) return
      state = done
      (if (done) onDone else onRejected).toList()
    }
    toRun.forEach(Runnable::run)
  }

  companion object {
    @JvmField
    val DONE: ActionCallback = ActionCallback().apply { setDone() }

    @JvmField
    val REJECTED: ActionCallback = ActionCallback().apply { setRejected() }
  }
}
