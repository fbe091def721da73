package com.jetbrains.rdserver.protocol

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.components.service
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rdserver.core.SOLUTION_KEY

/** Binds the protocol models of a client's project to its project session. */
class PerClientProtocolExtListenerManager {
  /** Makes [solution] the model of [projectSession]: from now on the session's hosts reach the client through it. */
  fun startDeliveringMessages(projectSession: ClientProjectSession, solution: Solution) {
    projectSession.putUserData(SOLUTION_KEY, solution)
  }

  companion object {
    @JvmStatic
    fun getInstance(): PerClientProtocolExtListenerManager = service()
  }
}
