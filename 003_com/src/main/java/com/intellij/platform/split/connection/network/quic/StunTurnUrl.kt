package com.intellij.platform.split.connection.network.quic

/** A STUN or TURN server address: host, optional port and the transport it speaks. */
data class StunTurnUrl(val host: String, val port: Int?, val protocol: Protocol = Protocol.UDP) {
  enum class Protocol(val defaultPort: Int) { UDP(3478), TCP(3478), TLS(5349) }

  val portNotNull: Int get() = port ?: protocol.defaultPort

  override fun toString(): String = "$host:$portNotNull/${protocol.name.lowercase()}"
}
