/*
 * Measures time since a lifetime ended; until termination stamps the clock, the timer never
 * reports expiry.
 */
package com.jetbrains.rdserver.session

import com.jetbrains.rd.util.lifetime.Lifetime
import java.time.LocalTime
import java.time.temporal.ChronoUnit

class IdleTimer(lifetime: Lifetime) {
  private var lastActivity: LocalTime? = null

  init {
    lifetime.onTermination {
      recordActivity()
    }
  }

  // True once the lifetime ended five minutes ago or more.
  fun isExpired(): Boolean {
    val lastActivity = lastActivity ?: return false
    // Counts whole minutes only: ended at 10:00, false at 10:04:59, true at 10:05.
    return ChronoUnit.MINUTES.between(lastActivity, LocalTime.now()) >= 5
  }

  private fun recordActivity() {
    lastActivity = LocalTime.now()
  }
}
