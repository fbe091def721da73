package com.intellij.cwm.plugin.permissions

import com.intellij.codeWithMe.ClientId
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import java.util.concurrent.ConcurrentHashMap

/** What the host lets a client do in its project: the permissions granted, by name (none at first). */
class ClientPermissionModel {
  val granted: MutableSet<String> = ConcurrentHashMap.newKeySet()
}

/** The permissions of the clients in a project's session. */
@Service(Service.Level.PROJECT)
class CwmSharedPermissionManager {
  private val models = ConcurrentHashMap<ClientId, ClientPermissionModel>()

  fun getClientPermissionModel(session: ClientProjectSession): ClientPermissionModel =
    models.computeIfAbsent(session.clientId) { ClientPermissionModel() }

  companion object {
    fun getInstance(project: Project): CwmSharedPermissionManager = project.service()
  }
}

/** The granted permissions as usage statistics report them: their names, sorted. */
fun ClientPermissionModel.toStatisticsData(): List<String> = granted.sorted()
