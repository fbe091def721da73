package com.intellij.cwm.backend.session.workspace

import com.intellij.openapi.components.Service
import com.intellij.openapi.components.service
import com.intellij.openapi.project.Project
import com.jetbrains.rdserver.connection.ConnectionManager

/** A project's collaboration workspace: the back end that serves its session, the host's connection manager. */
@Service(Service.Level.PROJECT)
class Workspace {
  val backendWorkspace: ConnectionManager get() = ConnectionManager.getInstance()

  companion object {
    fun getInstance(project: Project): Workspace = project.service()
  }
}
