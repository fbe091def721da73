package com.intellij.platform.split.connection.coroutines

import com.intellij.openapi.diagnostic.Logger
import com.intellij.platform.split.connection.network.quic.describeStateChange
import com.intellij.platform.split.connection.observable.ConnectionState

/** The logger of the coroutine-driven connections. */
internal object ConnectionLog {
  private val logger = Logger.getInstance(SocketConnection::class.java)

  fun logger(): Logger = logger
}

/** A log line for a move from this state (none at first) to [current]. */
internal fun ConnectionState?.describeChange(current: ConnectionState): String = describeStateChange(this, current)
