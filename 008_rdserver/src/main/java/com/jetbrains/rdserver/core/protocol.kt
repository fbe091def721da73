package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientProjectSession
import com.intellij.openapi.util.Key
import com.jetbrains.rd.framework.IProtocol
import com.jetbrains.rd.ide.model.Solution

/** The protocol a client session was connected with; the host puts it into the session when the client connects. */
val PROTOCOL_KEY: Key<IProtocol> = Key.create("client.session.protocol")

/** The model of a project session's solution, put into the session when the project is opened for the client. */
val SOLUTION_KEY: Key<Solution> = Key.create("client.session.solution")

val ClientAppSession.protocol: IProtocol
  get() = getUserData(PROTOCOL_KEY) ?: error("$this has no protocol")

@JvmName("protocolOf")
fun ClientAppSession.getProtocol(): IProtocol = protocol

/** The protocol model of the project this session is for. */
val ClientProjectSession.protocolModel: Solution
  get() = getUserData(SOLUTION_KEY) ?: error("$this has no solution model")
