package com.jetbrains.rdserver.core

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.serviceContainer.ComponentManagerImpl
import com.jetbrains.rd.framework.IProtocol
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.concurrent.CopyOnWriteArrayList

/** The session of a remote client: its services (the ones registered for clients) and its project sessions. */
class RemoteAppSessionImpl(
  override val clientId: ClientId,
  override val kind: ClientKind,
  protocol: IProtocol,
  override val name: String = clientId.value,
) : ComponentManagerImpl(Service.Level.APP, client = kind), ClientAppSession {
  private val sessionsInProjects = CopyOnWriteArrayList<RemoteProjectSessionImpl>()

  init {
    putUserData(PROTOCOL_KEY, protocol)
  }

  override fun getProjectSessions(): List<ClientProjectSession> = sessionsInProjects.toList()

  /** The session of this client in [project], made on first request; it ends with this session or the project. */
  fun getOrCreateProjectSession(project: Project): RemoteProjectSessionImpl = synchronized(sessionsInProjects) {
    sessionsInProjects.firstOrNull { it.project == project } ?: RemoteProjectSessionImpl(project, this).also { session ->
      sessionsInProjects.add(session)
      Disposer.register(this) { Disposer.dispose(session) }
      Disposer.register(project, session)
      Disposer.register(session) { sessionsInProjects.remove(session) }
    }
  }

  override fun toString(): String = "client session $name ($kind)"
}

/** The session of a remote client in one project: its per-client project services. */
class RemoteProjectSessionImpl(override val project: Project, override val appSession: RemoteAppSessionImpl)
  : ComponentManagerImpl(Service.Level.PROJECT, client = appSession.kind), ClientProjectSession {

  /** Makes this session's registered services in the background, so that the client's first requests need not wait for them. */
  fun preloadServices(scope: CoroutineScope) {
    for (serviceClass in registeredServiceClasses()) {
      scope.launch { getService(serviceClass) }
    }
  }

  override fun injectable(type: Class<*>): Any? = when {
    type.isInstance(project) -> project
    type.isInstance(appSession) -> appSession
    else -> null
  }

  override fun toString(): String = "client session ${appSession.name} in ${project.name}"
}
