package com.jetbrains.thinclient.connection

import com.intellij.openapi.project.Project
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rdclient.client.getFrontendProjectSession
import com.jetbrains.rdclient.client.getProtocolModel

/**
 * The protocol that holds the models of a project opened from a backend.
 */
object ProjectProtocolModels {
  fun forProject(project: Project): IProtocol = getProtocolModel(getFrontendProjectSession(project))
}
