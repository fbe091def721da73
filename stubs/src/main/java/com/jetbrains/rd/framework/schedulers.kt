// Stand-in for the rd framework's background schedulers: one thread that runs the queued actions until the lifetime ends.
package com.jetbrains.rd.framework

import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import java.util.concurrent.Executors

fun Lifetime.createBackgroundScheduler(name: String): IScheduler {
  val executor = Executors.newSingleThreadExecutor { Thread(it, name).apply { isDaemon = true } }
  onTermination { executor.shutdownNow() }
  return object : IScheduler {
    override fun queue(action: () -> Unit) {
      executor.execute(action)
    }

    override val isActive: Boolean get() = !executor.isShutdown
  }
}
