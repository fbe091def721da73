// Stand-in for the rd platform's thread and coroutine helpers.
package com.jetbrains.rd.platform.codeWithMe.util

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rd.util.lifetime.Lifetime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration

object ThreadUtil {
  private val logger = Logger.getInstance(ThreadUtil::class.java)

  /** Interrupts [thread] and waits for it to end, [timeoutMillis] at most. */
  @JvmStatic
  fun gracefullyJoinThread(thread: Thread, timeoutMillis: Long = 1000) {
    if (thread == Thread.currentThread()) return
    thread.interrupt()
    thread.join(timeoutMillis)
    if (thread.isAlive) logger.warn("Thread ${thread.name} did not end in $timeoutMillis ms")
  }
}

/**
 * Launches [action] in the lifetime's scope; when the lifetime ends, calls [onSoftCancel] with the job,
 * then waits for the job to end, [softCancellationTimeout] at most.
 */
fun Lifetime.launchAndJoinOnTerminationWithSoftCancellation(
  name: String,
  softCancellationTimeout: Duration,
  onSoftCancel: (Job) -> Unit,
  context: CoroutineContext,
  action: suspend CoroutineScope.() -> Unit,
): Job {
  val job = coroutineScope.launch(context) { action() }
  onTermination {
    onSoftCancel(job)
    val ended = runBlocking { withTimeoutOrNull(softCancellationTimeout) { job.join() } != null }
    if (!ended) Logger.getInstance("#com.jetbrains.rd.platform.codeWithMe.util").warn("$name did not end in $softCancellationTimeout")
  }
  return job
}
