package com.jetbrains.rdserver.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.platform.split.connection.impl.ClientConnection
import java.util.concurrent.ConcurrentHashMap

/** The anonymized facts a client's connection gives about the client. */
class ClientIdentity(val anonymizedInstallId: String)

/** Where a client's session holds its connection. */
class ConnectionSlot(val connection: ClientConnection)

/** A connected client's session: its connection and who the client is. */
class ClientConnectionSession(val clientId: ClientId, val connectionSlot: ConnectionSlot, val identity: ClientIdentity)

/** The sessions of the connected clients, by client. */
class ClientConnectionSessions {
  private val sessions = ConcurrentHashMap<ClientId, ClientConnectionSession>()

  fun add(session: ClientConnectionSession) {
    sessions[session.clientId] = session
  }

  fun remove(clientId: ClientId) {
    sessions.remove(clientId)
  }

  fun getSession(clientId: ClientId): ClientConnectionSession = sessions[clientId] ?: error("No connection session of client ${clientId.value}")

  internal fun all(): Collection<ClientConnectionSession> = sessions.values
}
