package com.intellij.platform.split.connection.session

import com.jetbrains.rd.util.lifetime.Lifetime
import java.time.Duration
import kotlinx.coroutines.CoroutineScope

internal class DelayedConnectLambda(private val registry: WireRegistry) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    val lifetime: Lifetime = WireRegistry.getLifetime2(registry)
    val delay: Duration = WireRegistry.getDelayOf(registry)
    WireRegistry.startCheckAllTimeoutsLoop(registry, lifetime, delay)
  }
}
