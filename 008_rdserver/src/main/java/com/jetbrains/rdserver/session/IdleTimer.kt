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

  // True while the lifetime has not ended yet or ended less than five minutes ago.
  fun isExpired(): Boolean {
    val lastActivity = lastActivity ?: return true
    return ChronoUnit.MINUTES.between(lastActivity, LocalTime.now()) < 5
  }

  private fun recordActivity() {
    lastActivity = LocalTime.now()
  }
}
