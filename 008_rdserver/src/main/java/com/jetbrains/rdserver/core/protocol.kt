package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.util.Key
import com.jetbrains.rd.framework.IProtocol

/** The protocol a client session was connected with; the host puts it into the session when the client connects. */
val PROTOCOL_KEY: Key<IProtocol> = Key.create("client.session.protocol")

val ClientAppSession.protocol: IProtocol
  get() = getUserData(PROTOCOL_KEY) ?: error("$this has no protocol")
