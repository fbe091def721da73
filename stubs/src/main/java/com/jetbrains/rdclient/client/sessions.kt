// Stand-in for the rd client's access to the protocol of a backend session and to the frontend side of projects.
package com.jetbrains.rdclient.client

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.rd.framework.IProtocol

/** Where the connection code keeps the protocol of a session. */
val PROTOCOL_KEY: Key<IProtocol> = Key.create("rdclient.protocol")

fun ClientAppSession.getProtocol(): IProtocol = getUserData(PROTOCOL_KEY) ?: throw IllegalStateException("$this has no protocol")

/** The frontend side of a project opened from the backend. */
class FrontendProjectSession(val project: Project, val protocol: IProtocol)

/** Where the connection code keeps the frontend session of a project. */
val FRONTEND_PROJECT_SESSION_KEY: Key<FrontendProjectSession> = Key.create("rdclient.frontendProjectSession")

fun getFrontendProjectSession(project: Project): FrontendProjectSession =
  project.getUserData(FRONTEND_PROJECT_SESSION_KEY) ?: throw IllegalStateException("$project is not opened from a backend")

fun getProtocolModel(session: FrontendProjectSession): IProtocol = session.protocol
