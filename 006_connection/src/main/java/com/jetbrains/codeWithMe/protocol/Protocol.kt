package com.jetbrains.codeWithMe.protocol

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/** The lobby protocol's JSON: unknown fields are skipped, absent values left out. */
object ProtocolJson {
  private val json = Json {
    ignoreUnknownKeys = true
    explicitNulls = false
  }

  fun mapper(): Json = json
}

/** How a guest's connection travels (the names of the transport types). */
@Serializable
enum class ConnectionTransport { TCP, TLS, QUIC, TURN }

@Serializable
data class StringValue(val value: String)

@Serializable
data class ConnectRequestBody(
  val sessionId: String,
  val sessionToken: String,
  val transport: ConnectionTransport,
  val clientId: String,
  val clientMoniker: StringValue? = null,
  val userSubject: StringValue? = null,
)

@Serializable
data class ConnectFallbackParams(val transport: ConnectionTransport, val clientId: String)

@Serializable
data class DisconnectRequestBody(
  val sessionId: String,
  val sessionToken: String,
  val transport: ConnectionTransport,
  val connectionTimeMs: Long,
  val disconnectReason: String,
  val clientId: String,
  val clientMoniker: StringValue? = null,
  val userSubject: StringValue? = null,
)

@Serializable
data class DisconnectFallbackParams(
  val transport: ConnectionTransport,
  val connectionTimeMs: Long,
  val disconnectReason: String,
  val clientId: String,
)

@Serializable
data class ShutdownRequestBody(val sessionId: String, val sessionToken: String)

/** A client's message to the session, passed on by the lobby. */
@Serializable
data class ClientRequest(val sessionId: String, val payload: String)

@Serializable
data class ClientResponse(val payload: String)

@Serializable
data class Handshake(val sessionId: String, val clientId: String)

@Serializable
data class HandshakeResponse(val accepted: Boolean)

/** The session credentials a one-time token is exchanged for. */
@Serializable
data class OneTimeTokenResponse(val sessionId: String, val sessionToken: String)
