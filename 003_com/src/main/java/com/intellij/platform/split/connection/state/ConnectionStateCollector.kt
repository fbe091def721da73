package com.intellij.platform.split.connection.state

import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import kotlinx.coroutines.flow.FlowCollector

/** Applies each state event to the manager when the move is allowed. */
internal class ConnectionStateCollector(private val manager: ConnectionStateManager) : FlowCollector<ConnectionStateKind> {
  override suspend fun emit(value: ConnectionStateKind) {
    ConnectionStateManager.applyEvent(manager, value)
  }
}
