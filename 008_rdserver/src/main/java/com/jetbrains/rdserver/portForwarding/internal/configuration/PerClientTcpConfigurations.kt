package com.jetbrains.rdserver.portForwarding.internal.configuration

import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortConfiguration
import com.jetbrains.rd.platform.codeWithMe.portForwarding.PortDirectionType

/** What a per-client forwarding asks for: the port number it would like on the other side (0: any). */
class PerClientTcpForwardingAttributes(val preferredPortNumber: Int)

/** A port of the host forwarded to one client. */
class PerClientTcpForwardingConfigurationImpl(val attributes: PerClientTcpForwardingAttributes) :
  PortConfiguration.PerClientTcpForwarding(PortDirectionType.DIRECT)

/** A port of one client forwarded to the host. */
class PerClientTcpReversedForwardingConfigurationImpl(val attributes: PerClientTcpForwardingAttributes) :
  PortConfiguration.PerClientTcpForwarding(PortDirectionType.REVERSED)
