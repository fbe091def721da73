package com.intellij.platform.split.connection.state

/**
 * Collects the manager's state events into a [ConnectionStateCollector].
 */
internal class StateCollectingLambda(private val manager: ConnectionStateManager) {
    suspend fun collectStates() {
        ConnectionStateManager.getStateEvents(manager).collect(ConnectionStateCollector(manager))
    }
}
