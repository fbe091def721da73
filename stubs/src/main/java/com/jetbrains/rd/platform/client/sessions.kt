// Stand-in for the rd platform's look-up of a client's project session by project id.
package com.jetbrains.rd.platform.client

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.jetbrains.rd.ide.model.RdProjectId
import com.jetbrains.rd.platform.getRdProjectId

fun ClientAppSession.getProjectSession(projectId: RdProjectId): ClientProjectSession? =
  getProjectSessions().firstOrNull { it.project.getRdProjectId() == projectId }
