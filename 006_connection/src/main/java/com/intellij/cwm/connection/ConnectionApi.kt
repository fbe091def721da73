package com.intellij.cwm.connection

import com.jetbrains.codeWithMe.protocol.ClientRequest
import com.jetbrains.codeWithMe.protocol.ClientResponse
import com.jetbrains.codeWithMe.protocol.ConnectionTransport
import com.jetbrains.codeWithMe.protocol.Handshake
import com.jetbrains.codeWithMe.protocol.HandshakeResponse
import com.jetbrains.codeWithMe.protocol.OneTimeTokenResponse
import java.net.URI

/** What a session tells the lobby server at [uri], and asks of it. */
interface ConnectionApi {
  val uri: URI

  fun connect(transport: ConnectionTransport, connectionClientId: String, connectedClientMoniker: String?, connectedUserSubject: String?)

  fun disconnect(
    transport: ConnectionTransport,
    connectionTimeMs: Long,
    disconnectReason: String,
    connectionClientId: String,
    disconnectedClientMoniker: String?,
    disconnectedUserSubject: String?,
  )

  fun sendRequest(request: ClientRequest): ClientResponse

  fun sendHandshake(request: Handshake): HandshakeResponse

  fun reportShutdown()

  fun exchangeOneTimeToken(oneTimeToken: String): OneTimeTokenResponse
}

/** The lobby server to talk to. */
open class ConnectionConfig(val serverUrl: String)

/** A session's lobby server and the session's credentials there. */
class ClientConfig(serverUrl: String, val sessionId: String, val sessionToken: String) : ConnectionConfig(serverUrl)

/** A lobby server to exchange one-time tokens with. */
class OneTimeTokenConfig(serverUrl: String) : ConnectionConfig(serverUrl)

/** The lobby server does not know the session (or the resource) asked for. */
class ConnectionException(message: String?, cause: Throwable) : RuntimeException(message, cause)
