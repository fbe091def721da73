// Stand-in for the host's client sessions: one per connected client; the stand-in's host accepts no clients, so it knows of none.
package com.intellij.openapi.client

import com.intellij.openapi.components.ComponentManager
import java.util.concurrent.CopyOnWriteArrayList

enum class ClientKind { CONTROLLER, GUEST, LOCAL }

interface ClientAppSession : ComponentManager {
  val kind: ClientKind

  val isController: Boolean get() = kind == ClientKind.CONTROLLER
}

object ClientSessionsManager {
  private val appSessions = CopyOnWriteArrayList<ClientAppSession>()

  @JvmStatic
  fun getAppSessions(kind: ClientKind): List<ClientAppSession> = appSessions.filter { it.kind == kind }
}
