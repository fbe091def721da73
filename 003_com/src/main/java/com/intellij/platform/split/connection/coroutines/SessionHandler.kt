package com.intellij.platform.split.connection.coroutines

import com.intellij.platform.split.connection.core.context.ConnectionContexts
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Runs the session loop of [flags] in [scope] again and again while the scope lives: a loop that saw no session in
 * [delayMillis] ends, and the next one starts after the ping delay.
 */
internal class SessionHandler(
  private val scope: CoroutineScope,
  private val flags: ChannelFlags,
  private val intervalMillis: Long,
  private val delayMillis: Long,
) {
  fun start(): Job = scope.launch(ConnectionContexts.launchContext()) {
    while (isActive) {
      val session = JobLauncher(flags, intervalMillis, delayMillis).launch(this)
      session.join()
      if (session.isCancelled) sessionLogger.debug("No session within $delayMillis ms")
      TimeoutDelay().run()
    }
  }
}
