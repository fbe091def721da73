/*
 * Starts the session loop of a ChannelFlags instance as a coroutine in a scope the caller
 * supplies, using the connection launch context.
 */
package com.intellij.platform.split.connection.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class JobLauncher(
  private val flags: ChannelFlags,
  private val intervalMillis: Long,
  private val delayMillis: Long,
) {
  /**
   * Each call starts another loop, and the returned Job controls only that one.
   */
  fun launch(scope: CoroutineScope): Job =
    scope.launch(com.intellij.platform.split.connection.core.context.ConnectionContexts.launchContext()) { flags.sessionLoop(intervalMillis, delayMillis) }
}
