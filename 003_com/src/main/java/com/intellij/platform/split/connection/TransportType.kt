package com.intellij.platform.split.connection

/** How a connection's bytes travel: a direct socket, TLS over it, QUIC, or relayed through a TURN server. */
enum class TransportType {
  TCP,
  TLS,
  QUIC,
  TURN,
}
