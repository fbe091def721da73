package com.jetbrains.rdserver.connection

import com.intellij.platform.split.connection.impl.access.setup.AccessDescriptor
import com.intellij.platform.split.connection.impl.state.status.ConnectionStatus
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.IScheduler
import com.jetbrains.rd.util.threading.coroutines.launch
import com.jetbrains.rdserver.session.StartSessionCoroutine
import kotlinx.coroutines.Job

/**
 * Serves the connection point [descriptor] describes while [lifetime] lasts: starts its access rule and reports the outcome on [scheduler].
 * With [retryEnabled] a failed start is tried again, until the lifetime ends.
 */
internal fun ConnectionHandler.connect(lifetime: Lifetime, descriptor: AccessDescriptor, scheduler: IScheduler, retryEnabled: Boolean): Job =
  lifetime.launch {
    manager.onConnectionStarted(this@connect)
    lifetime.onTermination { dispose() }
    do {
      val status = StartSessionCoroutine(descriptor)()
      scheduler.queue { onStatus(status) }
    } while (retryEnabled && status == ConnectionStatus.FAILED)
  }

private fun ConnectionHandler.onStatus(status: ConnectionStatus) {
  if (status != ConnectionStatus.CONNECTED) dispose()
}
