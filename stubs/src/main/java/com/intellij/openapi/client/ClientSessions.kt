// Stand-in for the host's client sessions: one per connected client (on the client side: one for the backend it is connected to), and the host's own local one; sessions are looked up by client id and project.
package com.intellij.openapi.client

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.application.Application
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.util.Disposer
import java.util.concurrent.CopyOnWriteArrayList

/** The kind of a session, and the kinds a look-up asks for (REMOTE: controller and guests; ALL: every session). */
enum class ClientKind {
  CONTROLLER, GUEST, LOCAL, OWNER, REMOTE, ALL;

  /** Whether a session of kind [sessionKind] is asked for by this kind. */
  fun matches(sessionKind: ClientKind): Boolean = when (this) {
    ALL -> true
    REMOTE -> sessionKind == CONTROLLER || sessionKind == GUEST
    OWNER -> sessionKind == LOCAL || sessionKind == CONTROLLER
    else -> this == sessionKind
  }
}

interface ClientSession : ComponentManager {
  val clientId: ClientId get() = ClientId.localId
  val kind: ClientKind
  val name: String get() = clientId.value

  val isController: Boolean get() = kind == ClientKind.CONTROLLER
  val isGuest: Boolean get() = kind == ClientKind.GUEST
  val isLocal: Boolean get() = kind == ClientKind.LOCAL
  val isRemote: Boolean get() = ClientKind.REMOTE.matches(kind)
  val isOwner: Boolean get() = ClientKind.OWNER.matches(kind)
}

interface ClientProjectSession : ClientSession {
  val project: Project
  val appSession: ClientAppSession

  override val clientId: ClientId get() = appSession.clientId
  override val kind: ClientKind get() = appSession.kind
}

object ClientSessionsManager {
  private val appSessions = CopyOnWriteArrayList<ClientAppSession>()

  /** Adds a connected client's session until it is disposed. */
  @JvmStatic
  fun addAppSession(session: ClientAppSession) {
    appSessions.add(session)
    Disposer.register(session) { appSessions.remove(session) }
  }

  @JvmStatic
  fun getAppSessions(kind: ClientKind): List<ClientAppSession> = allAppSessions().filter { kind.matches(it.kind) }

  @JvmStatic
  fun getAppSession(clientId: ClientId): ClientAppSession? = allAppSessions().firstOrNull { it.clientId == clientId }

  @JvmStatic
  fun getProjectSessions(project: Project, kind: ClientKind): List<ClientProjectSession> =
    getAppSessions(kind).flatMap { it.getProjectSessions() }.filter { it.project == project }

  @JvmStatic
  fun getProjectSession(project: Project, clientId: ClientId): ClientProjectSession? =
    getAppSession(clientId)?.getProjectSessions()?.firstOrNull { it.project == project }

  private fun allAppSessions(): List<ClientAppSession> = listOfNotNull(ApplicationManager.getApplication()?.let(LocalAppSession::of)) + appSessions
}

object ClientSessionsUtil {
  /** The session of the client that the current work runs for; the local one when that client is not connected. */
  @JvmStatic
  fun getCurrentSession(application: Application): ClientAppSession =
    ClientSessionsManager.getAppSession(ClientId.current) ?: LocalAppSession.of(application)
}

val Application.currentSession: ClientAppSession get() = ClientSessionsUtil.getCurrentSession(this)

/** The host's own session: its project sessions are the open projects. */
private class LocalAppSession(val application: Application) : ClientAppSession, ComponentManager by application {
  override val kind: ClientKind get() = ClientKind.LOCAL

  override fun getProjectSessions(): List<ClientProjectSession> =
    ProjectManager.getInstance().openProjects.map { LocalProjectSession(it, this) }

  override fun toString(): String = "local session"

  companion object {
    @Volatile
    var instance: LocalAppSession? = null

    fun of(application: Application): LocalAppSession =
      instance?.takeIf { it.application === application } ?: LocalAppSession(application).also { instance = it }
  }
}

private class LocalProjectSession(override val project: Project, override val appSession: ClientAppSession)
  : ClientProjectSession, ComponentManager by project {
  override fun equals(other: Any?): Boolean = other is LocalProjectSession && other.project == project
  override fun hashCode(): Int = project.hashCode()
}
