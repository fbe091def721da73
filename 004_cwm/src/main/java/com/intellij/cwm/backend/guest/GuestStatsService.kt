package com.intellij.cwm.backend.guest

import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager
import com.intellij.openapi.components.Service
import com.intellij.openapi.project.Project

/** Counts the guests in a project's session. */
@Service(Service.Level.PROJECT)
class GuestStatsService(private val project: Project) {
  fun connectedGuestCount(): Int = ClientSessionsManager.getProjectSessions(project, ClientKind.GUEST).size
}
