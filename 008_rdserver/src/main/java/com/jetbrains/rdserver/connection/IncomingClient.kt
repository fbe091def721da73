package com.jetbrains.rdserver.connection

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.rd.util.lifetime
import com.intellij.platform.split.connection.impl.access.setup.AccessDescriptor
import com.intellij.platform.split.connection.impl.access.setup.AccessRule
import com.intellij.platform.split.connection.impl.access.setup.ConnectionInitializer
import com.intellij.platform.split.connection.impl.state.status.ConnectionStatus
import com.intellij.platform.split.connection.protocol.AcceptResult
import com.intellij.platform.split.connection.protocol.ConfirmationEvent
import com.intellij.platform.split.connection.protocol.Wire
import com.intellij.util.application
import com.jetbrains.rd.framework.Protocol
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.reactive.ISource
import com.jetbrains.rd.util.reactive.Signal
import com.jetbrains.rdserver.session.ClientInfo
import com.jetbrains.rdserver.session.ClientSessionManager
import kotlinx.coroutines.future.await
import java.net.Socket
import java.util.UUID

/**
 * A client that connected to the host's socket: its wire, its [handler], and the setup that admits it. The setup hands the wire to the
 * handler, which asks the [manager] to confirm the client; an accepted client's session then starts (it controls the host, in its open
 * project). The client's [lifetime] ends with the application or when it is not admitted, and closes the socket.
 */
internal class IncomingClient(manager: ConnectionManager, socket: Socket) : Wire, ConnectionInitializer, AccessDescriptor, AccessRule {
  private val clientId = ClientId(UUID.randomUUID().toString())

  val info: ClientInfo = ClientInfo(socket.inetAddress.hostAddress, socket.remoteSocketAddress.toString())

  val handler: ConnectionHandler = ConnectionHandler(manager, info, requiresConfirmation = true)

  val lifetime = application.lifetime.createNested().also { it.onTermination(socket::close) }

  /** No confirmation events come over a plain socket: the connection ends with [lifetime]. */
  private val events = Signal<ConfirmationEvent>()

  @Volatile
  private var result: AcceptResult? = null

  override fun clientId(): ClientId = clientId

  override fun statusEvents(): ISource<ConfirmationEvent> = events

  override fun accessDescriptor(): AccessDescriptor? = this.takeIf { result != null }

  override suspend fun initialize(lifetime: Lifetime): AccessDescriptor {
    result = handler.connect(this, info).await()
    return this
  }

  override fun accessRule(): AccessRule = this

  override fun isGranted(): Boolean = result == AcceptResult.ACCEPTED

  override suspend fun start(): ConnectionStatus {
    if (!isGranted()) {
      lifetime.terminate()
      return ConnectionStatus.DECLINED
    }
    val project = ProjectManager.getInstance().openProjects.firstOrNull()
    ClientSessionManager.getInstance().startSession(clientId, ClientKind.CONTROLLER, Protocol(info.name()), project, lifetime)
    return ConnectionStatus.CONNECTED
  }
}
