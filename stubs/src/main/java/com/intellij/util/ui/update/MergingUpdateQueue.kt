// Stand-in for the host's merging update queue: updates queued within the merging time span run once, later ones eat the earlier of their kind.
package com.intellij.util.ui.update

import java.awt.EventQueue
import java.util.Timer
import java.util.TimerTask
import javax.swing.JComponent

abstract class Update(val identity: Any) : Runnable {
  /** Whether this update makes [update] needless. */
  open fun canEat(update: Update): Boolean = false
}

class MergingUpdateQueue(val name: String, mergingTimeSpan: Int, isActive: Boolean, modalityStateComponent: JComponent?) {
  @Volatile
  private var timeSpan = mergingTimeSpan
  private val pending = ArrayList<Update>()
  private var timer: Timer? = null

  fun setMergingTimeSpan(timeSpan: Int) {
    this.timeSpan = timeSpan
  }

  /** Adds [update] (dropping queued ones it eats) and runs the queue on the event dispatch thread once the time span has passed. */
  @Synchronized
  fun queue(update: Update) {
    if (pending.any { it.canEat(update) }) return
    pending.removeAll { update.canEat(it) }
    pending.add(update)
    if (timer == null) {
      timer = Timer(name, true).apply {
        schedule(object : TimerTask() {
          override fun run() = flush()
        }, timeSpan.toLong())
      }
    }
  }

  private fun flush() {
    val toRun = synchronized(this) {
      timer?.cancel()
      timer = null
      pending.toList().also { pending.clear() }
    }
    EventQueue.invokeLater { toRun.forEach(Runnable::run) }
  }

  companion object {
    /** Runs the updates whatever component is showing. */
    @JvmField
    val ANY_COMPONENT: JComponent? = null
  }
}
