package com.intellij.platform.split.connection.coroutines

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** Periodically pumps a forwarding coroutine while its scope is still active. */
internal class PeriodicTask(private val forward: ForwardCoroutine, private val delayMillis: Long) {
  suspend fun run(scope: CoroutineScope) { while (scope.isActive) { forward.pollOnce(); delay(delayMillis) } }
}
