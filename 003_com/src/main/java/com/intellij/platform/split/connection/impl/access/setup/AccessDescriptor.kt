package com.intellij.platform.split.connection.impl.access.setup

import com.intellij.platform.split.connection.impl.state.status.ConnectionStatus

/** What a connection set up: the rule that admits its client. */
interface AccessDescriptor {
  fun accessRule(): AccessRule
}

/** Whether a client is admitted, and the start of its session once it is. */
interface AccessRule {
  fun isGranted(): Boolean

  suspend fun start(): ConnectionStatus
}
