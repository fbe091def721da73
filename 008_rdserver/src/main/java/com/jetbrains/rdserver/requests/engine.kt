package com.jetbrains.rdserver.requests

import com.intellij.openapi.client.ClientAppSession
import com.intellij.openapi.util.Key
import com.jetbrains.rd.ide.requests.PatchEngine

private val ENGINE: Key<PatchEngine> = Key.create("backend.patchEngine")

/** The patch engine that sends this client's document and caret changes. */
val ClientAppSession.engine: PatchEngine
  get() = synchronized(this) { getUserData(ENGINE) ?: PatchEngine().also { putUserData(ENGINE, it) } }
