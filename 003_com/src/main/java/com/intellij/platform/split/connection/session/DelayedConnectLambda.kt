/*
 * Suspend function object that, when invoked, reads a lifetime and a delay from the wrapped
 * NamedFlow and hands both to its timeouts loop starter.
 */
package com.intellij.platform.split.connection.session

import com.intellij.platform.split.connection.host.clients.session.NamedFlow
import com.jetbrains.rd.util.lifetime.Lifetime
import java.time.Duration
import kotlinx.coroutines.CoroutineScope

internal class DelayedConnectLambda(private val registry: NamedFlow) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    // Both values are read each time invoke runs, not when the object is built.
    val lifetime: Lifetime = NamedFlow.getLifetime2(registry)
    val delay: Duration = NamedFlow.getDelayOf(registry)
    NamedFlow.startCheckAllTimeoutsLoop(registry, lifetime, delay)
  }
}
