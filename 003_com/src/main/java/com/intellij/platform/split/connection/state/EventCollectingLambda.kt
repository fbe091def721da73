package com.intellij.platform.split.connection.state

/**
 * Forwards the manager's mutable state through a [ForwardingStateCollector].
 */
internal class EventCollectingLambda(private val manager: ConnectionStateManager) {
    suspend fun collectEvents() {
        manager.state.collect(ForwardingStateCollector(manager))
    }
}
