package com.intellij.platform.split.connection.impl.client

import com.intellij.platform.split.connection.impl.ClientConnection

/** A connection of a thin client, with the handshake it sent (null until it came). */
interface ThinClientConnection : ClientConnection {
  val handshake: Any?
}

/** A handshake that carries the client's description. */
interface ClientInfoHolder {
  val clientInfo: Any
}
