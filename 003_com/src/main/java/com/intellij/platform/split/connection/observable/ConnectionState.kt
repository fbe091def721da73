package com.intellij.platform.split.connection.observable

import com.intellij.platform.split.connection.ConnectionDeclineReason

/**
 * The state of one transport connection. A connection starts in [ConnectingState]; [ConnectedState] is the
 * established connection; [DisconnectedState], [ErrorState] and [Ready] end it.
 */
sealed class ConnectionState

data object ConnectingState : ConnectionState()

data object ConnectedState : ConnectionState()

data object DisconnectedState : ConnectionState()

data class ErrorState(val state: Throwable) : ConnectionState()

/** The other side answered and declined the connection for [state]. */
data class Ready(val state: ConnectionDeclineReason) : ConnectionState()
