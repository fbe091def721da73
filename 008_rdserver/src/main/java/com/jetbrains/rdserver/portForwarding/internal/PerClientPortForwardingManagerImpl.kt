package com.jetbrains.rdserver.portForwarding.internal

import com.jetbrains.rd.platform.codeWithMe.portForwarding.ForwardedPort
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PerClientPortForwardingManager
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortForwardingResult
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortPresentation

/** The port forwarding of one client session: forwarding is on while the session lasts. */
class PerClientPortForwardingManagerImpl : PortForwardingManagerImpl(), PerClientPortForwardingManager {
  init {
    portForwardingEnabled.set(true)
  }

  /** Forwards a port of the host to the client. */
  fun forwardPort(portNumber: Int, configuration: PortConfiguration, presentation: PortPresentation, labels: Set<String> = emptySet()): PortForwardingResult =
    createDirectPort(portNumber, configuration, presentation, labels)

  /** Forwards a port of the client to the host, once the client's user agreed. */
  suspend fun forwardReversePort(portNumber: Int, configuration: PortConfiguration, presentation: PortPresentation,
                                 labels: Set<String> = emptySet()): PortForwardingResult =
    createReversePort(portNumber, configuration, presentation, labels)

  override fun getPorts(): List<ForwardedPort> = super.getPorts()
}
