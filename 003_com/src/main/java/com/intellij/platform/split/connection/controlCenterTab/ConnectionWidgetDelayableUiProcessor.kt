package com.intellij.platform.split.connection.controlCenterTab

import com.intellij.openapi.application.EDT
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.Duration.Companion.seconds

/** Holds the UI thread for the set delay once a period, so that UI pings show that latency. */
class ConnectionWidgetDelayableUiProcessor(private val scope: CoroutineScope) {
  private val delay = AtomicReference(Duration.ZERO)

  fun setDelay(value: Duration) = delay.set(value)

  fun launchUiDelaysProcessor(): Job = scope.launch {
    while (isActive) {
      val hold = delay.get()
      if (hold.isPositive()) {
        withContext(Dispatchers.EDT) { Thread.sleep(hold.inWholeMilliseconds) }
      }
      delay(PERIOD)
    }
  }

  private companion object {
    val PERIOD = 1.seconds
  }
}
