// Stand-in for the rd platform's state of the server socket behind a forwarded port.
package com.jetbrains.rd.platform.codeWithMe.portForwarding.socket

sealed class ServerSocketPortState {
  object NotAssigned : ServerSocketPortState()
  class Assigned(val port: Int) : ServerSocketPortState()
  class FailedToAssign(val reason: String?) : ServerSocketPortState()
}
