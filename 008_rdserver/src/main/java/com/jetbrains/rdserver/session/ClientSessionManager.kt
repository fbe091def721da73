package com.jetbrains.rdserver.session

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.platform.split.connection.TransportType
import com.intellij.platform.split.connection.impl.access.setup.ConnectionInitializer
import com.intellij.util.application
import com.jetbrains.codeWithMe.model.codeWithMeDiagnosticsModel
import com.jetbrains.codeWithMe.model.sshAgentProxyModel
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.platform.getRdProjectId
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition
import com.jetbrains.rdserver.connection.ConnectionHandler
import com.jetbrains.rdserver.core.RemoteAppSessionImpl
import com.jetbrains.rdserver.core.RemoteClientSessionListener
import com.jetbrains.rdserver.diagnostics.getFingerprints
import com.jetbrains.rdserver.lux.services.LuxHostConnection
import com.jetbrains.rdserver.lux.services.LuxHostService
import com.jetbrains.rdserver.options.BackendRemoteSettingsHost
import com.jetbrains.rdserver.protocol.PerClientProtocolExtListenerManager
import com.jetbrains.rdserver.sshAgentProxy.forwardClientSshAgent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentHashMap

/**
 * Starts the connections of clients and the sessions of the clients that connected; keeps, for each client that left, how long ago it did.
 */
class ClientSessionManager(private val scope: CoroutineScope) {
  private val idleTimers = ConcurrentHashMap<ClientId, IdleTimer>()

  private val listener: RemoteClientSessionListener
    get() = application.messageBus.syncPublisher(RemoteClientSessionListener.TOPIC)

  /** Sets up the connection point [initializer] describes and lets [handler] serve its clients, while [lifetime] lasts. */
  internal fun startConnection(lifetime: Lifetime, transportType: TransportType, connectionName: String, handler: ConnectionHandler,
                               retryEnabled: Boolean, initializer: ConnectionInitializer): Job =
    scope.launch {
      TracedConnectionJob(lifetime, transportType, connectionName, handler, retryEnabled, initializer).run(this)
    }

  /**
   * Starts the session of a client that connected over [protocol], in [project] when one is open; the session ends with [lifetime].
   * The session's host windows are shown over its lux connection, its settings dialog is served, its SSH agent is forwarded, and the
   * client's question for the fingerprints of the host's sessions is answered.
   */
  suspend fun startSession(clientId: ClientId, kind: ClientKind, protocol: IProtocol, project: Project?, lifetime: LifetimeDefinition): RemoteAppSessionImpl {
    val appSession = RemoteAppSessionImpl(clientId, kind, protocol)
    idleTimers.remove(clientId)
    ClientSessionsManager.addAppSession(appSession)
    lifetime.onTermination {
      idleTimers[clientId] = IdleTimer(lifetime)
      Disposer.dispose(appSession)
    }
    AppSessionInitCoroutine(listener, lifetime, appSession)()
    LuxHostService.getInstance().addConnection(LuxHostConnection(lifetime, appSession))
    protocol.codeWithMeDiagnosticsModel.getFingerprints.set { _: Unit -> getFingerprints() }
    forwardClientSshAgent(lifetime, protocol.sshAgentProxyModel)
    BackendRemoteSettingsHost(lifetime, project, appSession).bind()
    if (project != null) {
      val projectSession = appSession.getOrCreateProjectSession(project)
      val solution = Solution(project.name, project.basePath)
      ClientSessionStartup(appSession, PerClientProtocolExtListenerManager.getInstance(), projectSession, solution, listener, lifetime).run(scope)
    }
    return appSession
  }

  /** Whether the client [clientId] left so long ago that its state may be dropped; false while it is connected or never was. */
  fun isIdleExpired(clientId: ClientId): Boolean = idleTimers[clientId]?.isExpired() ?: false

  /** The command line of process [pid] on this machine, when it can be read. */
  suspend fun getProcessCommandLine(pid: Int): String? = CommandLineCoroutine(pid)()

  companion object {
    @JvmStatic
    fun getInstance(): ClientSessionManager = service()
  }
}
