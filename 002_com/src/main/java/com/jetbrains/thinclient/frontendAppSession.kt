package com.jetbrains.thinclient

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.client.ClientKind
import com.intellij.openapi.client.ClientSessionsManager

/** The session of the backend this client is connected to, or null while it is not connected. */
fun getFrontendAppSessionOrNull(): ClientAppSession? = ClientSessionsManager.getAppSessions(ClientKind.CONTROLLER).firstOrNull()
