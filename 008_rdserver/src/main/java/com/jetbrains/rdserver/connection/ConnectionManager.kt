package com.jetbrains.rdserver.connection

import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.service
import com.intellij.openapi.diagnostic.logger
import com.intellij.openapi.ui.Messages
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.impl.host.channel.TransportChannel
import com.intellij.platform.split.connection.protocol.Wire
import com.jetbrains.rdserver.SplitBackendBundle
import com.jetbrains.rdserver.session.ClientInfo
import com.jetbrains.rdserver.session.ClientSessionManager
import java.net.Socket
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Decides whether a client may connect, and keeps the connections of the clients that did.
 * A client whose wire already has granted access is let in; other clients are let in while fewer than [maxGuests] are connected
 * and the host's user agrees.
 */
open class ConnectionManager {
  private val handlers = CopyOnWriteArrayList<ConnectionHandler>()

  /** How many clients may be connected at once. */
  open val maxGuests: Int get() = 5

  internal val connections: List<ConnectionHandler> get() = handlers.toList()

  /** The sessions of the connected clients, with their connections. */
  val clientSessions: ClientConnectionSessions = ClientConnectionSessions()

  /** Who the client connected over [channel] is. */
  fun getClientIdentity(channel: TransportChannel): ClientIdentity =
    clientSessions.all().firstOrNull { it.connectionSlot.connection.channel == channel }?.identity ?: error("No client is connected over $channel")

  /** Serves a client that connected over [socket]: its connection is set up, and its session starts once the client is accepted. */
  fun acceptClient(socket: Socket) {
    val client = IncomingClient(this, socket)
    ClientSessionManager.getInstance().startConnection(client.lifetime, TransportType.TCP, client.info.name(), client.handler,
                                                       retryEnabled = false, initializer = client)
  }

  internal fun askForConfirmationIfNeeded(name: String, clientInfo: ClientInfo, wire: Wire, result: CompletableFuture<ConfirmationStatus>) {
    if (wire.accessDescriptor()?.accessRule()?.isGranted() == true) {
      result.complete(ConfirmationStatus.CONFIRMED)
      return
    }
    if (handlers.size >= maxGuests) {
      LOG.info("Declined ${clientInfo}: $maxGuests clients are connected")
      result.complete(ConfirmationStatus.DECLINED_LIMIT_REACHED)
      return
    }
    ApplicationManager.getApplication().invokeLater {
      val answer = Messages.showYesNoDialog(SplitBackendBundle.message("connection.confirm.message", name, clientInfo.address()),
                                            SplitBackendBundle.message("connection.confirm.title"), null)
      result.complete(if (answer == Messages.YES) ConfirmationStatus.CONFIRMED else ConfirmationStatus.DECLINED_USER)
    }
  }

  internal fun onConnectionStarted(handler: ConnectionHandler) {
    handlers.add(handler)
  }

  internal fun onConnectionTerminated(handler: ConnectionHandler) {
    handlers.remove(handler)
  }

  companion object {
    private val LOG = logger<ConnectionManager>()

    @JvmStatic
    fun getInstance(): ConnectionManager = service()
  }
}
