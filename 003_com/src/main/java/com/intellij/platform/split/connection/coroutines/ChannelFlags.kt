package com.intellij.platform.split.connection.coroutines

import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

/** Whether the session of a forwarded channel is open; while it is, the session loop moves the channel's data. */
internal class ChannelFlags(private val forward: ForwardCoroutine) {
  private val sessionOpen = MutableStateFlow(false)

  val isSessionOpen: Boolean get() = sessionOpen.value

  fun openSession() {
    sessionOpen.value = true
  }

  fun closeSession() {
    sessionOpen.value = false
  }

  /** Waits for the session to open, checking every [checkMillis]; throws a timeout after [timeoutMillis]. */
  suspend fun awaitSession(timeoutMillis: Long, checkMillis: Long) {
    withTimeout(timeoutMillis) {
      while (!sessionOpen.value) delay(checkMillis)
    }
  }

  /**
   * Waits for the session to open ([delayMillis] at most), then forwards every [intervalMillis] until the session
   * closes, and forwards what is left.
   */
  suspend fun sessionLoop(intervalMillis: Long, delayMillis: Long) = coroutineScope {
    SuspendingRunner(this@ChannelFlags, delayMillis, intervalMillis).run()
    connectionLogger.debug("Session opened")
    val pump = launch { PeriodicTask(forward, intervalMillis).run(this) }
    sessionOpen.first { !it }
    pump.cancelAndJoin()
    forward.pollOnce()
    connectionLogger.debug("Session closed")
  }
}
