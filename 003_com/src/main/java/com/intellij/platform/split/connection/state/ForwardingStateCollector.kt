/*
 * Passes each wire state kind a flow delivers to the manager's applyState.
 */
package com.intellij.platform.split.connection.state

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards each collected state kind to the manager.
 */
internal class ForwardingStateCollector(private val manager: ConnectionStateManager) : FlowCollector<ConnectionStateKind> {
    override suspend fun emit(value: ConnectionStateKind) {
        // The next value is delivered to emit only after applyState returns, so the manager
        // applies kinds one at a time, in order.
        manager.applyState(value)
    }
}
