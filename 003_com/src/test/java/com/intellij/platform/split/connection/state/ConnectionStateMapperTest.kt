package com.intellij.platform.split.connection.state

import com.intellij.platform.split.connection.ConnectionDeclineReason
import com.intellij.platform.split.connection.observable.ConnectedState
import com.intellij.platform.split.connection.observable.ConnectingState
import com.intellij.platform.split.connection.observable.DisconnectedState
import com.intellij.platform.split.connection.observable.ErrorState
import com.intellij.platform.split.connection.observable.Ready
import com.jetbrains.rd.platform.codeWithMe.comms.state.ConnectionStateKind
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import java.io.IOException

class ConnectionStateMapperTest {
  @Test
  fun `each connection state maps to its wire kind`() {
    val error = IOException("reset")
    assertEquals(ConnectionStateKind.NotConnected, toConnectionStateKind(ConnectingState))
    assertEquals(ConnectionStateKind.Connected, toConnectionStateKind(ConnectedState))
    assertEquals(ConnectionStateKind.Closed, toConnectionStateKind(DisconnectedState))
    assertEquals(ConnectionStateKind.Faulted(error), toConnectionStateKind(ErrorState(error)))
    assertEquals(ConnectionStateKind.Declined(ConnectionDeclineReason.UserDeclined),
                 toConnectionStateKind(Ready(ConnectionDeclineReason.UserDeclined)))
  }
}
