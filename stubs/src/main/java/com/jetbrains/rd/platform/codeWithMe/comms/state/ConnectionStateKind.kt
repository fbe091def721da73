// Stand-in for the rd platform's model of a connection's state as the wire reports it.
package com.jetbrains.rd.platform.codeWithMe.comms.state

import com.intellij.platform.split.connection.ConnectionDeclineReason

sealed class ConnectionStateKind {
  data object NotConnected : ConnectionStateKind()
  data object Connecting : ConnectionStateKind()
  data object Connected : ConnectionStateKind()
  data object Closed : ConnectionStateKind()
  data class Faulted(val error: Throwable?) : ConnectionStateKind()
  data class Declined(val reason: ConnectionDeclineReason) : ConnectionStateKind()
  data class Terminated(val exitCode: Int, val message: String?) : ConnectionStateKind()
}
