package com.jetbrains.rdserver.unattendedHost.connection

import java.net.InetAddress

/**
 * Where clients connect to the host directly: the bound address and port.
 */
data class DirectConnectionDetails(val address: Pair<InetAddress, Int>) {
  /** The link that a client opens to connect. */
  val link: String
    get() = "tcp://" + address.first.hostAddress + ":" + address.second
}
