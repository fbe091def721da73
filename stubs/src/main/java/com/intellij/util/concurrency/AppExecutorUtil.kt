// Stand-in for the host's shared thread pools.
package com.intellij.util.concurrency

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService

object AppExecutorUtil {
  private val appExecutor: ExecutorService = Executors.newCachedThreadPool { Thread(it, "pooled thread").apply { isDaemon = true } }

  private val scheduledExecutor: ScheduledExecutorService =
    Executors.newSingleThreadScheduledExecutor { Thread(it, "scheduled thread").apply { isDaemon = true } }

  @JvmStatic
  fun getAppExecutorService(): ExecutorService = appExecutor

  @JvmStatic
  fun getAppScheduledExecutorService(): ScheduledExecutorService = scheduledExecutor
}
