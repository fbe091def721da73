package com.jetbrains.rdserver.unattendedHost.status

import com.intellij.openapi.application.ApplicationManager
import com.intellij.serviceContainer.ComponentManagerImpl
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.time.Instant
import kotlin.time.Duration.Companion.minutes

/**
 * Keeps the host's status fresh while it serves projects: the time of the last renewal is updated periodically.
 */
object UnattendedHostRecentTrackingHelper {
  private val RENEWAL_PERIOD = 1.minutes

  @Volatile
  var lastRenewal: Instant? = null
    private set

  private var renewal: Job? = null

  /** Starts the periodic renewal once; later calls do nothing. */
  @Synchronized
  fun startCommonStatusRenewal() {
    if (renewal != null) return
    val scope = (ApplicationManager.getApplication() as ComponentManagerImpl).coroutineScope
    renewal = scope.launch {
      while (isActive) {
        lastRenewal = Instant.now()
        delay(RENEWAL_PERIOD)
      }
    }
  }
}
