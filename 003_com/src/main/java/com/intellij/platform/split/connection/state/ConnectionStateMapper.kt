/*
 * Translates each split-connection state into the wire-level connection state kind in a single
 * expression. Error and ready states carry their inner state value into Faulted and Declined. The
 * connecting, connected and disconnected states map to fixed kinds.
 */
package com.intellij.platform.split.connection.state

import com.intellij.platform.split.connection.observable.ConnectedState
import com.intellij.platform.split.connection.observable.ConnectingState
import com.intellij.platform.split.connection.observable.ConnectionState
import com.intellij.platform.split.connection.observable.DisconnectedState
import com.intellij.platform.split.connection.observable.ErrorState
import com.intellij.platform.split.connection.observable.Ready
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import org.jetbrains.annotations.ApiStatus

/**
 * Converts a split connection state to the corresponding wire kind.
 *
 * @param wireState The split connection state
 * @return The corresponding wire kind
 */
@ApiStatus.Internal
fun toConnectionStateKind(wireState: ConnectionState): ConnectionStateKind {
    // This when is a returned value with no else branch, so ConnectionState must be sealed; adding
    // a subtype stops compilation here until it is mapped.
    return when (wireState) {
        is ConnectingState -> ConnectionStateKind.NotConnected
        is ConnectedState -> ConnectionStateKind.Connected
        is DisconnectedState -> ConnectionStateKind.Closed
        is ErrorState -> ConnectionStateKind.Faulted(wireState.state)
        is Ready -> ConnectionStateKind.Declined(wireState.state)
    }
}
