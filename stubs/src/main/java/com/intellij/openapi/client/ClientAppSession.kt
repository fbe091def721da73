// Stand-in for the host's client sessions: one per connected client (on the client side: one for the backend it is connected to).
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.Application
import com.intellij.openapi.Disposable
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.util.Disposer
import com.intellij.serviceContainer.ComponentManagerImpl
import java.util.concurrent.CopyOnWriteArrayList

enum class ClientKind { CONTROLLER, GUEST, LOCAL }

interface ClientAppSession : ComponentManager {
  val kind: ClientKind

  val isController: Boolean get() = kind == ClientKind.CONTROLLER

  val clientId: ClientId get() = ClientId.localId
}

/** A session whose services are the application-level ones registered for client sessions. */
class ClientAppSessionImpl(override val kind: ClientKind) : ComponentManagerImpl(Service.Level.APP), ClientAppSession {
  override fun toString(): String = "ClientAppSession($kind)"
}

object ClientSessionsManager {
  private val appSessions = CopyOnWriteArrayList<ClientAppSession>()

  @JvmStatic
  fun getAppSessions(kind: ClientKind): List<ClientAppSession> = appSessions.filter { it.kind == kind }

  /** Adds [session] until it is disposed. */
  @JvmStatic
  fun addAppSession(session: ClientAppSession) {
    appSessions.add(session)
    Disposer.register(session, Disposable { appSessions.remove(session) })
  }
}

object ClientSessionsUtil {
  /** The session of the client that the current work runs for: the stand-in's host knows only its local client. */
  @JvmStatic
  fun getCurrentSession(application: Application): ClientAppSession = LocalAppSession(application)

  private class LocalAppSession(application: Application) : ClientAppSession, ComponentManager by application {
    override val kind: ClientKind get() = ClientKind.LOCAL
  }
}
