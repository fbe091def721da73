package com.jetbrains.rdserver.portForwarding.utils

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration

object ForwardedPortUtil {
  /** The label of ports that the program forwards for its own use, not at the user's request. */
  const val SYSTEM_PORT_LABEL: String = "system"

  /** Whether [port] is a TCP port that the program forwards for its own use; such ports are not shown to the user. */
  fun isNonUserTcpPort(port: ForwardedPort): Boolean =
    port.configuration is PortConfiguration.TcpForwarding && SYSTEM_PORT_LABEL in port.labels
}
