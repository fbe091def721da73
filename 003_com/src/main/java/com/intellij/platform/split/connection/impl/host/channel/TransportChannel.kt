package com.intellij.platform.split.connection.impl.host.channel

import com.intellij.platform.split.connection.TransportType

/** The host's end of a client's transport. */
interface TransportChannel {
  val transportType: TransportType
}
