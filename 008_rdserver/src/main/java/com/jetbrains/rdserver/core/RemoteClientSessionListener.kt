package com.jetbrains.rdserver.core

import com.intellij.openapi.client.ClientProjectSession
import com.intellij.util.messages.Topic
import com.jetbrains.rd.ide.model.Solution
import com.jetbrains.rd.util.lifetime.Lifetime
import com.jetbrains.rd.util.lifetime.LifetimeDefinition

/** Told of a remote client's sessions as they start; registered as an application listener. */
interface RemoteClientSessionListener {
  /** Before the services of a new client session are used. */
  fun beforeAppSessionInitialized(lifetime: LifetimeDefinition, appSession: RemoteAppSessionImpl) {}

  /** When a project session starts, before the client's messages are delivered. */
  fun onStarting(lifetime: Lifetime, projectSession: ClientProjectSession) {}

  /** When the project session has started and its solution is loaded. */
  fun onStart(lifetime: Lifetime, projectSession: ClientProjectSession, solution: Solution) {}

  companion object {
    @JvmField
    val TOPIC: Topic<RemoteClientSessionListener> = Topic(RemoteClientSessionListener::class.java)
  }
}
